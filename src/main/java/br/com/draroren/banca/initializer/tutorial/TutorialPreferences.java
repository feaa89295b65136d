package br.com.draroren.banca.initializer.tutorial;

import android.content.Context;
import android.content.SharedPreferences;

import com.draroren.content.base.preferences.BooleanPrefEditorField;
import com.draroren.content.base.preferences.BooleanPrefField;
import com.draroren.content.base.preferences.EditorHelper;
import com.draroren.content.base.preferences.SharedPreferencesHelper;

public class TutorialPreferences extends SharedPreferencesHelper {
    public TutorialPreferences(Context context) {
        super(context.getSharedPreferences("TutorialPreferences", Context.MODE_PRIVATE));
    }

    public TutorialPreferencesEditor edit() {
        return new TutorialPreferencesEditor(getSharedPreferences());
    }

    public BooleanPrefField hasShow() {
        return booleanField("hasShow", false);
    }

    public static final class TutorialPreferencesEditor extends EditorHelper<TutorialPreferencesEditor> {
        TutorialPreferencesEditor(SharedPreferences preferences) {
            super(preferences);
        }

        public BooleanPrefEditorField<TutorialPreferencesEditor> hasShow() {
            return booleanField("hasShow");
        }
    }
}
