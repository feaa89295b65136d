/*
 * Static UI helpers: dp to pixel conversion with the system density, and drawable lookup by name
 * through reflection on R.drawable, giving 0 when not found. Dialog builders skip a null or
 * finishing activity and post their work to the UI thread. The rest build state-list button
 * backgrounds, turn a drawable into a bitmap, tint a list's over-scroll glow and color the text
 * cursor on API 29 and newer.
 */
package br.com.draroren.banca.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EdgeEffect;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import br.com.draroren.banca.R;

public final class UiUtils {

    private UiUtils() {
    }

    public static int dpToPx(float dp) {
        // Uses the system density and rounds to the nearest pixel: at density 2.0, 16 dp is 32 px,
        // and at 1.5, 3 dp is 4.5, which rounds to 5.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * @param name a drawable name as the server sends it (e.g. "icone_revistas" or "icone_revistas.png")
     * @return its resource id, or 0 when the app has no such drawable
     */
    public static int getDrawableResource(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        // Text from the first dot on is dropped, so "icone_revistas.png" becomes "icone_revistas";
        // a name that starts with a dot is used whole.
        int dot = name.indexOf('.');
        try {
            // Reads the public static int field of that name, and any failure, such as no such
            // field, returns 0.
            return R.drawable.class.getField(dot > 0 ? name.substring(0, dot) : name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * One-button dialog; onClick (may be null) runs when the dialog goes away.
     */
    public static void showDialog(Activity activity, int title, int message, int button, Runnable onClick) {
        if (activity != null) {
            // Resolves the string resources and delegates with icon 0.
            showDialog(activity, activity.getString(title), activity.getString(message), activity.getString(button), onClick, 0);
        }
    }

    /**
     * One-button dialog; onClick (may be null) runs when the dialog goes away; icon 0 for none.
     */
    public static void showDialog(Activity activity, String title, String message, String button, Runnable onClick, int icon) {
        // A finishing activity gets no dialog, and onClick never runs.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setNeutralButton(button, null)
                    .setOnDismissListener(dialog -> {
                        if (onClick != null) {
                            onClick.run();
                        }
                    });
            if (icon != 0) {
                builder.setIcon(icon);
            }
            builder.show();
        });
    }

    /**
     * Two-button dialog; either action may be null.
     */
    public static void showDialog(Activity activity, int title, int message, int negativeButton, Runnable onNegative,
                                  int positiveButton, Runnable onPositive) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Back or an outside tap closes this dialog without running either action.
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeButton, (dialog, which) -> {
                    if (onNegative != null) {
                        onNegative.run();
                    }
                })
                .setPositiveButton(positiveButton, (dialog, which) -> {
                    if (onPositive != null) {
                        onPositive.run();
                    }
                })
                .show());
    }

    /**
     * Gives the view a flat background in color, pressedColor while pressed, with corners of cornerRadiusDp.
     */
    public static void setCustomButtonShape(View view, int color, int pressedColor, int cornerRadiusDp) {
        StateListDrawable background = new StateListDrawable();
        // The pressed state is added first because StateListDrawable uses the first matching
        // entry; the empty set matches every state and must come last.
        background.addState(new int[]{android.R.attr.state_pressed}, roundRect(pressedColor, cornerRadiusDp));
        background.addState(new int[]{}, roundRect(color, cornerRadiusDp));
        view.setBackground(background);
    }

    private static GradientDrawable roundRect(int color, int cornerRadiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dpToPx(cornerRadiusDp));
        return drawable;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable gives back its own bitmap, not a copy.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so each side is at least 1 pixel; a
        // ColorDrawable becomes 1 by 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
                Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Colors the over-scroll glow of the list.
     */
    public static void setEdgeColor(RecyclerView recyclerView, int color) {
        // The factory makes a glow for each edge, and each one gets the given color.
        recyclerView.setEdgeEffectFactory(new RecyclerView.EdgeEffectFactory() {
            @Override
            protected EdgeEffect createEdgeEffect(RecyclerView view, int direction) {
                EdgeEffect edgeEffect = new EdgeEffect(view.getContext());
                edgeEffect.setColor(color);
                return edgeEffect;
            }
        });
    }

    public static void setCursorColor(EditText editText, int color) {
        // setTextCursorDrawable exists only from API 29, and older versions keep their cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            GradientDrawable cursor = new GradientDrawable();
            cursor.setColor(color);
            // Two dp wide and as tall as the text size in pixels.
            cursor.setSize(dpToPx(2), (int) editText.getTextSize());
            editText.setTextCursorDrawable(cursor);
        }
    }
}
