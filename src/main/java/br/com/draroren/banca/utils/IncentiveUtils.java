package br.com.draroren.banca.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages that tell the user what happens next after an action.
 */
public class IncentiveUtils {

    public static void favoriteMessage(Context context, String message) {
        showMessage(context, message);
    }

    public static void downloadThreadMessage(Context context, String message) {
        showMessage(context, message);
    }

    private static void showMessage(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }
}
