/*
 * Holds the shared EditorHelper and the key that a typed editor field writes to through that
 * helper's editor.
 */
package com.draroren.content.base.preferences;

public abstract class AbstractPrefEditorField<T extends EditorHelper<T>> {

    protected final T editorHelper;
    protected final String key;

    AbstractPrefEditorField(T editorHelper, String key) {
        this.editorHelper = editorHelper;
        this.key = key;
    }
}
