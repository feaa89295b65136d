/*
 * Ties one preference key to a shared EditorHelper for boolean use.
 */
package com.draroren.content.base.preferences;

public final class BooleanPrefEditorField<T extends EditorHelper<T>> extends AbstractPrefEditorField<T> {

    BooleanPrefEditorField(T editorHelper, String key) {
        super(editorHelper, key);
    }
}
