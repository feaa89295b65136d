/*
 * Long preference field that reads with getLong and writes with putLong under its key, so get()
 * returns the stored value or the default when absent.
 */
package com.draroren.content.base.preferences;

import android.content.SharedPreferences;

public final class LongPrefField extends AbstractPrefField<Long> {

    LongPrefField(SharedPreferences sharedPreferences, String key, Long defaultValue) {
        super(sharedPreferences, key, defaultValue);
    }

    @Override
    public Long getOr(Long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    @Override
    void putValue(SharedPreferences.Editor editor, Long value) {
        editor.putLong(key, value);
    }
}
