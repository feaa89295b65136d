/*
 * Gives typed access to one string, "token", in the private "UserPreferences" shared-preferences
 * file. token() reads it, and edit() returns an editor whose token() field writes to the same
 * preferences instance.
 */
package br.com.draroren.banca.initializer.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.draroren.content.base.preferences.EditorHelper;
import com.draroren.content.base.preferences.SharedPreferencesHelper;
import com.draroren.content.base.preferences.StringPrefEditorField;
import com.draroren.content.base.preferences.StringPrefField;

public final class UserMigrationPreferences extends SharedPreferencesHelper {
    public UserMigrationPreferences(Context context) {
        super(context.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE));
    }

    public UserPreferencesEditor edit() {
        return new UserPreferencesEditor(getSharedPreferences());
    }

    /* Fields */

    public StringPrefField token() {
        // The default is an empty string, so a missing token and a stored empty one read the same.
        return stringField("token", "");
    }

    /* Helpers */

    public static final class UserPreferencesEditor extends EditorHelper<UserPreferencesEditor> {
        UserPreferencesEditor(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<UserPreferencesEditor> token() {
            return stringField("token");
        }
    }

}
