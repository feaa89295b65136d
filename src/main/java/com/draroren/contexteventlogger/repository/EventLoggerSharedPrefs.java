/*
 * Typed access to a private SharedPreferences file holding one string entry, eventListJsonString,
 * read through the helper's field accessors and written through the nested editor. The file name
 * comes from the Context's runtime class, so different Context classes use separate files.
 */
package com.draroren.contexteventlogger.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.draroren.content.base.preferences.EditorHelper;
import com.draroren.content.base.preferences.SharedPreferencesHelper;
import com.draroren.content.base.preferences.StringPrefEditorField;
import com.draroren.content.base.preferences.StringPrefField;

public class EventLoggerSharedPrefs extends SharedPreferencesHelper {

    public EventLoggerSharedPrefs(Context context) {
        super(context.getSharedPreferences(getLocalClassName(context) + "_EventLoggerSharedPrefs", Context.MODE_PRIVATE));
    }

    public EventLoggerSharedPrefsEditor edit() {
        return new EventLoggerSharedPrefsEditor(getSharedPreferences());
    }

    /**
     * Strips the package prefix from the Context's class name only when a dot follows it: with
     * package a.b, a.b.ui.Main becomes ui.Main, while a.bc.Main is returned whole because the
     * character after a.b is c.
     */
    private static String getLocalClassName(Context context) {
        String pkg = context.getPackageName();
        String origName = context.getClass().getName();
        int size = pkg.length();
        if (origName.startsWith(pkg) && (origName.length() > size) && (origName.charAt(size) == '.')) {
            return (origName.substring(size + 1));
        }
        return (origName);
    }

    public StringPrefField eventListJsonString(){
        return stringField("eventListJsonString", "");
    }

    public static final class EventLoggerSharedPrefsEditor extends EditorHelper<EventLoggerSharedPrefsEditor> {
        EventLoggerSharedPrefsEditor(SharedPreferences preference) {
            super(preference);
        }

        public StringPrefEditorField<EventLoggerSharedPrefsEditor> eventListJsonString() {
            return stringField("eventListJsonString");
        }

    }

}
