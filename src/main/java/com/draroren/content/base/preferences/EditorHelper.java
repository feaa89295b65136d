/*
 * Batches several preference writes into one SharedPreferences.Editor. Subclasses create typed
 * editor fields whose writes go to this shared editor, and those writes hand back the subclass so
 * calls can chain. Nothing reaches the preferences until apply() is called.
 */
package com.draroren.content.base.preferences;

import android.content.SharedPreferences;

public abstract class EditorHelper<T extends EditorHelper<T>> {

    private final SharedPreferences.Editor editor;

    public EditorHelper(SharedPreferences sharedPreferences) {
        // The editor is created once per helper, so every field write made through this helper
        // lands in the same batch.
        editor = sharedPreferences.edit();
    }

    protected SharedPreferences.Editor getEditor() {
        return editor;
    }

    public final void apply() {
        editor.apply();
    }

    protected BooleanPrefEditorField<T> booleanField(String key) {
        return new BooleanPrefEditorField<T>(cast(), key);
    }

    protected IntPrefEditorField<T> intField(String key) {
        return new IntPrefEditorField<T>(cast(), key);
    }

    protected LongPrefEditorField<T> longField(String key) {
        return new LongPrefEditorField<T>(cast(), key);
    }

    protected StringPrefEditorField<T> stringField(String key) {
        return new StringPrefEditorField<T>(cast(), key);
    }

    @SuppressWarnings("unchecked")
    private T cast() {
        return (T) this;
    }
}
