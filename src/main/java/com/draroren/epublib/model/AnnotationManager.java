package com.draroren.epublib.model;

import android.content.Context;

import com.draroren.content.base.ContextInfo;

/**
 * Keeps the epub reader's highlights and notes in the preferences file AnnotationData.
 */
public class AnnotationManager {
    private static final String PREFERENCES = "AnnotationData";

    public void clearDatabase() {
        ContextInfo.getInstance().getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .edit().clear().apply();
    }
}
