/*
 * Typed access to the private SharedPreferences file "SecurityPreferences" for three values:
 * device id, public-key-uploaded flag and DRM password. Reader fields supply defaults and the
 * editor writes the same key strings, so a key renamed on one side must be renamed on the other.
 */
package com.draroren.content.base.security;

import android.content.Context;
import android.content.SharedPreferences;

import com.draroren.content.base.preferences.BooleanPrefEditorField;
import com.draroren.content.base.preferences.BooleanPrefField;
import com.draroren.content.base.preferences.EditorHelper;
import com.draroren.content.base.preferences.SharedPreferencesHelper;
import com.draroren.content.base.preferences.StringPrefEditorField;
import com.draroren.content.base.preferences.StringPrefField;

public class SecurityPreferences extends SharedPreferencesHelper {
    public SecurityPreferences(Context context) {
        super(context.getSharedPreferences("SecurityPreferences", Context.MODE_PRIVATE));
    }

    public SecurityPreferencesEditor edit() {
        return new SecurityPreferencesEditor(getSharedPreferences());
    }

    public StringPrefField deviceId() {
        // The "" default is why getDeviceId treats an empty string as no id.
        return stringField("deviceId", "");
    }

    public BooleanPrefField publicKeySaved() {
        return booleanField("publicKeySaved", false);
    }

    public StringPrefField drmPassword() {
        return stringField("drmPassword", "");
    }

    /**
     * Editor over the same SharedPreferences; its type parameter lets field calls chain back to
     * this editor.
     */
    public static final class SecurityPreferencesEditor extends EditorHelper<SecurityPreferencesEditor> {
        SecurityPreferencesEditor(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<SecurityPreferencesEditor> deviceId() {
            return stringField("deviceId");
        }

        public BooleanPrefEditorField<SecurityPreferencesEditor> publicKeySaved() {
            return booleanField("publicKeySaved");
        }

        public StringPrefEditorField<SecurityPreferencesEditor> drmPassword() {
            return stringField("drmPassword");
        }
    }
}
