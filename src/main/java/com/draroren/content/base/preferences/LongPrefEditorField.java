/*
 * Writes a long under its key into the helper's shared editor, which stays unapplied.
 */
package com.draroren.content.base.preferences;

public final class LongPrefEditorField<T extends EditorHelper<T>> extends AbstractPrefEditorField<T> {

    LongPrefEditorField(T editorHelper, String key) {
        super(editorHelper, key);
    }

    /**
     * Returns the helper so that further writes can chain.
     */
    public T put(long value) {
        editorHelper.getEditor().putLong(key, value);
        return editorHelper;
    }
}
