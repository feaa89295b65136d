/*
 * Typed access to a private SharedPreferences file named LevelPreferences holding one boolean,
 * levelChanged, read through the helper's fields and written through the nested editor.
 */
package com.draroren.contextgamification;

import android.content.Context;
import android.content.SharedPreferences;

import com.draroren.content.base.preferences.BooleanPrefEditorField;
import com.draroren.content.base.preferences.BooleanPrefField;
import com.draroren.content.base.preferences.EditorHelper;
import com.draroren.content.base.preferences.SharedPreferencesHelper;

public class LevelPreferences extends SharedPreferencesHelper {

    public LevelPreferences(Context context) {
        // The fixed file name means every instance, whatever the Context, shares the same stored
        // flag.
        super(context.getSharedPreferences("LevelPreferences", Context.MODE_PRIVATE));
    }

    public LevelPreferencesEditor edit() {
        return new LevelPreferencesEditor(getSharedPreferences());
    }

    public BooleanPrefField levelChanged(){
        // Passes false as the field's default value.
        return booleanField("levelChanged", false);
    }


    public static final class LevelPreferencesEditor extends EditorHelper<LevelPreferencesEditor> {
        LevelPreferencesEditor(SharedPreferences preference) {
            super(preference);
        }

        public BooleanPrefEditorField<LevelPreferencesEditor> levelChanged() {
            return booleanField("levelChanged");
        }

    }

}
