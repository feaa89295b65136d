package com.draroren.epublib.model;

import android.content.Context;

import com.draroren.content.base.ContextInfo;

/**
 * Keeps the epub reader's per-book reading data in the preferences file BookDataData.
 */
public class BookDataManager {
    private static final String PREFERENCES = "BookDataData";

    public void clearDatabase() {
        ContextInfo.getInstance().getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .edit().clear().apply();
    }
}
