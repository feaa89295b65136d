package com.draroren.epublib.model;

import android.content.Context;

import com.draroren.content.base.ContextInfo;

/**
 * Keeps the epub reader's bookmarks in the preferences file MarkData.
 */
public class MarkManager {
    private static final String PREFERENCES = "MarkData";

    public void clearDatabase() {
        ContextInfo.getInstance().getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .edit().clear().apply();
    }
}
