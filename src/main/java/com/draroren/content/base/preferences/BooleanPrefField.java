/*
 * Boolean preference field that reads with getBoolean and writes with putBoolean under its key, so
 * get() returns the stored value or, when the key is absent, the default.
 */
package com.draroren.content.base.preferences;

import android.content.SharedPreferences;

public final class BooleanPrefField extends AbstractPrefField<Boolean> {

    BooleanPrefField(SharedPreferences sharedPreferences, String key, Boolean defaultValue) {
        super(sharedPreferences, key, defaultValue);
    }

    @Override
    public Boolean getOr(Boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    @Override
    void putValue(SharedPreferences.Editor editor, Boolean value) {
        editor.putBoolean(key, value);
    }
}
