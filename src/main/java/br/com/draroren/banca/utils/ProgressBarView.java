package br.com.draroren.banca.utils;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner over the screen (or the view it covers) that also takes the touches while shown; hidden at first.
 */
public class ProgressBarView extends FrameLayout {

    public ProgressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setClickable(true);
        // hidden until shown, unless the layout sets a visibility
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "visibility") == null) {
            setVisibility(GONE);
        }
    }

    public void showProgressBar() {
        setVisibilityOnUiThread(VISIBLE);
    }

    public void hideProgressBar() {
        setVisibilityOnUiThread(GONE);
    }

    private void setVisibilityOnUiThread(int visibility) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setVisibility(visibility);
        } else {
            post(() -> setVisibility(visibility));
        }
    }
}
