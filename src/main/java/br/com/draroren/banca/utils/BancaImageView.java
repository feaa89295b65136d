/*
 * Image view that tints its drawable with an app theme color through an SRC_ATOP color filter.
 * When inflated with attributes, the first BancaImageView styleable value picks the color: 1
 * primary (the default), 2 secondary, 3 tertiary. Created in code, it always uses tertiary.
 */
package br.com.draroren.banca.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import br.com.draroren.banca.R;

public class BancaImageView extends AppCompatImageView {

    public BancaImageView(Context context) {
        super(context);
        init();
    }

    public BancaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BancaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BancaImageView, 0, 0);
        int style;
        try {
            // A missing attribute yields 1. The array is recycled in finally even if reading
            // throws.
            style = typedArray.getInteger(0, 1);
        } finally {
            typedArray.recycle();
        }
        // Any value other than 1–3 sets no filter.
        switch (style) {
            case 1:
                setColorFilter(ColorUtils.getPrimaryColor(getContext()), PorterDuff.Mode.SRC_ATOP);
                break;
            case 2:
                setColorFilter(ColorUtils.getSecondaryColor(getContext()), PorterDuff.Mode.SRC_ATOP);
                break;
            case 3:
                setColorFilter(ColorUtils.getTertiaryColor(getContext()), PorterDuff.Mode.SRC_ATOP);
                break;
        }
    }

    private void init() {
        setColorFilter(ColorUtils.getTertiaryColor(getContext()), PorterDuff.Mode.SRC_ATOP);
    }
}
