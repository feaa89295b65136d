/*
 * Ties one preference key to a shared EditorHelper for int use.
 */
package com.draroren.content.base.preferences;

public final class IntPrefEditorField<T extends EditorHelper<T>> extends AbstractPrefEditorField<T> {

    IntPrefEditorField(T editorHelper, String key) {
        super(editorHelper, key);
    }
}
