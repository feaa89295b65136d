/*
 * Each public setter forwards to putInt with a fixed key. All four values share one preferences
 * file, and a new call for a key replaces its old value.
 */
package com.draroren.epublib.reader;

import android.content.Context;

/**
 * The epub reader's display settings, kept in the preferences file ReaderPreferences.
 */
public class ReaderUtil {
    private static final String PREFERENCES = "ReaderPreferences";

    public static void setReaderMode(Context context, int mode) {
        putInt(context, "readerMode", mode);
    }

    public static void setTextSize(Context context, int size) {
        putInt(context, "textSize", size);
    }

    public static void setLineHeight(Context context, int lineHeight) {
        putInt(context, "lineHeight", lineHeight);
    }

    public static void setMargin(Context context, int margin) {
        putInt(context, "margin", margin);
    }

    private static void putInt(Context context, String key, int value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so no write result comes back.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
