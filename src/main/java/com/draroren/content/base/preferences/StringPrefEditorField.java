/*
 * Ties one preference key to a shared EditorHelper for string use.
 */
package com.draroren.content.base.preferences;

public final class StringPrefEditorField<T extends EditorHelper<T>> extends AbstractPrefEditorField<T> {

    StringPrefEditorField(T editorHelper, String key) {
        super(editorHelper, key);
    }
}
