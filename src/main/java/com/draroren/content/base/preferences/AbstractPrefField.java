/*
 * Typed view of one SharedPreferences key with a fixed default, where subclasses supply the typed
 * read (getOr) and the typed write (putValue) and this class wraps them as get, put and remove.
 */
package com.draroren.content.base.preferences;

import android.content.SharedPreferences;

public abstract class AbstractPrefField<T> {

    protected final SharedPreferences sharedPreferences;
    protected final String key;
    protected final T defaultValue;

    AbstractPrefField(SharedPreferences sharedPreferences, String key, T defaultValue) {
        this.sharedPreferences = sharedPreferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final T get() {
        return getOr(defaultValue);
    }

    public abstract T getOr(T defaultValue);

    /**
     * Each call opens its own editor and applies it at once, so separate puts are not batched
     * together.
     */
    public final void put(T value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        putValue(editor, value);
        editor.apply();
    }

    abstract void putValue(SharedPreferences.Editor editor, T value);

    public final void remove() {
        sharedPreferences.edit().remove(key).apply();
    }
}
