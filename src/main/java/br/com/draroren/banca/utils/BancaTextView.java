/*
 * Text view whose text color comes from app theme colors via ColorUtils, so it depends on login
 * state. The first BancaTextView styleable value picks 1 primary (the default), 2 secondary or 3
 * tertiary, and the code-only constructor uses tertiary.
 */
package br.com.draroren.banca.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import br.com.draroren.banca.R;

public class BancaTextView extends AppCompatTextView {

    public BancaTextView(Context context) {
        super(context);
        init();
    }

    public BancaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BancaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BancaTextView, 0, 0);
        int style;
        try {
            style = typedArray.getInteger(0, 1);
        } finally {
            typedArray.recycle();
        }
        // Values outside 1–3 leave the text color from the layout or theme unchanged.
        switch (style) {
            case 1:
                setTextColor(ColorUtils.getPrimaryColor(getContext()));
                break;
            case 2:
                setTextColor(ColorUtils.getSecondaryColor(getContext()));
                break;
            case 3:
                setTextColor(ColorUtils.getTertiaryColor(getContext()));
                break;
        }
    }

    protected void init() {
        setTextColor(ColorUtils.getTertiaryColor(getContext()));
    }
}
