package br.com.draroren.banca.custom;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Draws its text with the given (bold) font; without one, with the default bold font.
 */
public class BoldTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public BoldTypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        paint.setTypeface(typeface != null ? typeface : Typeface.DEFAULT_BOLD);
    }
}
