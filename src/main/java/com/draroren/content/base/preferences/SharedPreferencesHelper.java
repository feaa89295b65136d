/*
 * Base for classes that expose one SharedPreferences file as typed fields. Subclasses call the
 * field factories with a key and a default, and each field reads and writes through this single
 * SharedPreferences instance. Every factory call builds a new field that caches no value, so two
 * fields on the same key see the same data.
 */
package com.draroren.content.base.preferences;

import android.content.SharedPreferences;

public abstract class SharedPreferencesHelper {

    private final SharedPreferences sharedPreferences;

    public SharedPreferencesHelper(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public final SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public final void clear() {
        // Removes every key in the file, including keys that no field declares.
        sharedPreferences.edit().clear().apply();
    }

    protected BooleanPrefField booleanField(String key, boolean defaultValue) {
        return new BooleanPrefField(sharedPreferences, key, defaultValue);
    }

    protected IntPrefField intField(String key, int defaultValue) {
        return new IntPrefField(sharedPreferences, key, defaultValue);
    }

    protected LongPrefField longField(String key, long defaultValue) {
        return new LongPrefField(sharedPreferences, key, defaultValue);
    }

    protected StringPrefField stringField(String key, String defaultValue) {
        return new StringPrefField(sharedPreferences, key, defaultValue);
    }
}
