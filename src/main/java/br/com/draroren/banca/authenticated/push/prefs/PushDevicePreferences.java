/*
 * Typed access to a private SharedPreferences file named "PushDevicePreferences", holding the
 * device push token and a flag saying it still needs uploading; the nested editor writes the same
 * two keys, so a key rename must change both the getters and the editor.
 */
package br.com.draroren.banca.authenticated.push.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.draroren.content.base.preferences.BooleanPrefEditorField;
import com.draroren.content.base.preferences.BooleanPrefField;
import com.draroren.content.base.preferences.EditorHelper;
import com.draroren.content.base.preferences.SharedPreferencesHelper;
import com.draroren.content.base.preferences.StringPrefEditorField;
import com.draroren.content.base.preferences.StringPrefField;

public class PushDevicePreferences extends SharedPreferencesHelper {

    public PushDevicePreferences(Context context) {
        super(context.getSharedPreferences("PushDevicePreferences", Context.MODE_PRIVATE));
    }

    public PushDevicePreferencesEditor edit() {
        return new PushDevicePreferencesEditor(getSharedPreferences());
    }

    public StringPrefField tokenId() {
        // Empty string until a token has been saved.
        return stringField("tokenId", "");
    }

    public BooleanPrefField changed() {
        // False by default, so nothing is uploaded until a new token is saved.
        return booleanField("changed", false);
    }

    public static final class PushDevicePreferencesEditor extends EditorHelper<PushDevicePreferencesEditor> {
        PushDevicePreferencesEditor(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<PushDevicePreferencesEditor> tokenId() {
            return stringField("tokenId");
        }

        public BooleanPrefEditorField<PushDevicePreferencesEditor> changed() {
            return booleanField("changed");
        }
    }
}
