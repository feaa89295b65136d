/*
 * Resolves theme colors: while a user is logged in, each color getter returns the flavor manager's
 * color, and otherwise the matching app color resource. Also offers a brightness-based darkness
 * test and a grayscale image filter.
 */
package br.com.draroren.banca.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import br.com.draroren.banca.R;

import com.draroren.content.base.ContextInfo;

public class ColorUtils {

    public static int getPrimaryColor(Context context) {
        if (ContextInfo.getInstance().getUserManager().isUserLoggedIn()) {
            return ContextInfo.getInstance().getFlavorManager().getPrimaryColor();
        } else {
            return ContextCompat.getColor(context, R.color.colorPrimary);
        }
    }

    public static int getSecondaryColor(Context context) {
        if (ContextInfo.getInstance().getUserManager().isUserLoggedIn()) {
            return ContextInfo.getInstance().getFlavorManager().getSecondaryColor();
        } else {
            return ContextCompat.getColor(context, R.color.colorSecondary);
        }
    }

    public static int getTertiaryColor(Context context) {
        if (ContextInfo.getInstance().getUserManager().isUserLoggedIn()) {
            return ContextInfo.getInstance().getFlavorManager().getTertiaryColor();
        } else {
            return ContextCompat.getColor(context, R.color.colorTertiary);
        }
    }

    public static int getNavBgColor(Context context) {
        if (ContextInfo.getInstance().getUserManager().isUserLoggedIn()) {
            return ContextInfo.getInstance().getFlavorManager().getNavBgColor();
        } else {
            return ContextCompat.getColor(context, R.color.colorNavBg);
        }
    }

    /**
     * An instance method, unlike the rest, so it needs a ColorUtils object.
     */
    public boolean isColorDark(int color) {
        // Darkness is one minus the weighted brightness (0.299 R, 0.587 G, 0.114 B) over 255. Pure
        // red gives 1 - 0.299 = 0.701, which counts as dark; white gives 0; exactly 0.5 counts as
        // dark.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return !(darkness < 0.5);
    }

    public static void applyBlackAndWhiteFilter(ImageView image) {
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 turns every pixel gray; the new filter replaces any filter already on the
        // view.
        colorMatrix.setSaturation(0);
        image.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }


}
