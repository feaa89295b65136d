/*
 * String preference field that reads with getString and writes with putString under its key, so
 * get() returns the stored value or the default when absent.
 */
package com.draroren.content.base.preferences;

import android.content.SharedPreferences;

public final class StringPrefField extends AbstractPrefField<String> {

    StringPrefField(SharedPreferences sharedPreferences, String key, String defaultValue) {
        super(sharedPreferences, key, defaultValue);
    }

    @Override
    public String getOr(String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    @Override
    void putValue(SharedPreferences.Editor editor, String value) {
        editor.putString(key, value);
    }
}
