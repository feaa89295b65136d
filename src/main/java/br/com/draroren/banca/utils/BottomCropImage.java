/*
 * Image view in MATRIX scale mode that scales its drawable uniformly to cover the padded view
 * area, recomputing on every frame change and layout. The matrix holds only a scale, with no
 * translation, so the image stays anchored at the top-left and any overflow is cut on the right or
 * bottom.
 */
package br.com.draroren.banca.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class BottomCropImage extends AppCompatImageView {

    public BottomCropImage(Context context) {
        super(context);
        init();
    }

    public BottomCropImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomCropImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        recomputeImgMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Runs before super.setFrame, so the size read here is still the old frame; the onLayout
        // call recomputes with the new size.
        recomputeImgMatrix();
        return super.setFrame(l, t, r, b);
    }

    private void init() {
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    private void recomputeImgMatrix() {
        final Drawable drawable = getDrawable();
        // With no drawable there is nothing to scale and the matrix is left as is.
        if (drawable == null) {
            return;
        }
        final Matrix matrix = getImageMatrix();
        float scaleFactor;

        final int vwidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int vheight = getHeight() - getPaddingTop() - getPaddingBottom();
        final int dwidth = drawable.getIntrinsicWidth();
        final int dheight = drawable.getIntrinsicHeight();

        // Compares aspect ratios by cross-multiplying instead of dividing. Example: a 200x100
        // drawable in a 100x100 area gives 200*100 > 100*100, so the scale is 100/100 = 1 and the
        // right half overflows. A 100x200 drawable scales by width to 1 and overflows at the
        // bottom.
        if (dwidth * vheight > dheight * vwidth) {
            scaleFactor = (float)vheight / (float)dheight;
        } else {
            scaleFactor = (float)vwidth / (float)dwidth;
        }

        matrix.setScale(scaleFactor, scaleFactor);
        setImageMatrix(matrix);
    }
}
