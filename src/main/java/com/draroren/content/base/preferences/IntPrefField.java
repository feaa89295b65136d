/*
 * Int preference field that reads with getInt and writes with putInt under its key, so get()
 * returns the stored value or, when the key is absent, the default.
 */
package com.draroren.content.base.preferences;

import android.content.SharedPreferences;

public final class IntPrefField extends AbstractPrefField<Integer> {

    IntPrefField(SharedPreferences sharedPreferences, String key, Integer defaultValue) {
        super(sharedPreferences, key, defaultValue);
    }

    @Override
    public Integer getOr(Integer defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    @Override
    void putValue(SharedPreferences.Editor editor, Integer value) {
        editor.putInt(key, value);
    }
}
