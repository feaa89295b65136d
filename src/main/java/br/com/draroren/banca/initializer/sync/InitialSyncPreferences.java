/*
 * Stores two boolean flags, hasEnteredMainActivity and hasMigrateToFavoritesVersion, in a private
 * preferences file named InitialSyncPreferences, and each reads false until written. Reads go
 * through the field accessors on this class, and writes go through the editor returned by edit().
 */
package br.com.draroren.banca.initializer.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.draroren.content.base.preferences.BooleanPrefEditorField;
import com.draroren.content.base.preferences.BooleanPrefField;
import com.draroren.content.base.preferences.EditorHelper;
import com.draroren.content.base.preferences.SharedPreferencesHelper;

public class InitialSyncPreferences extends SharedPreferencesHelper {
    public InitialSyncPreferences(Context context) {
        super(context.getSharedPreferences("InitialSyncPreferences", Context.MODE_PRIVATE));
    }

    /**
     * Each call wraps the same underlying SharedPreferences in a new editor.
     */
    public InitialSyncPreferencesEditor edit() {
        return new InitialSyncPreferencesEditor(getSharedPreferences());
    }

    public BooleanPrefField hasEnteredMainActivity() {
        return booleanField("hasEnteredMainActivity", false);
    }

    public BooleanPrefField hasMigrateToFavoritesVersion() {
        return booleanField("hasMigrateToFavoritesVersion", false);
    }

    /**
     * The key strings here must match the reader's keys exactly; otherwise a write would be stored
     * under a different key from the one that is read.
     */
    public static final class InitialSyncPreferencesEditor extends EditorHelper<InitialSyncPreferencesEditor> {
        InitialSyncPreferencesEditor(SharedPreferences preferences) {
            super(preferences);
        }

        public BooleanPrefEditorField<InitialSyncPreferencesEditor> hasEnteredMainActivity() {
            return booleanField("hasEnteredMainActivity");
        }

        public BooleanPrefEditorField<InitialSyncPreferencesEditor> hasMigrateToFavoritesVersion() {
            return booleanField("hasMigrateToFavoritesVersion");
        }
    }
}
