/*
 * Private SharedPreferences file with one flag, hasShow. It reads false until
 * TutorialFragment.finishTutorial stores true.
 */
package br.com.draroren.banca.initializer.tutorial;

import android.content.Context;

import com.draroren.content.base.preferences.BooleanPrefField;
import com.draroren.content.base.preferences.SharedPreferencesHelper;

public class TutorialPreferences extends SharedPreferencesHelper {
    public TutorialPreferences(Context context) {
        super(context.getSharedPreferences("TutorialPreferences", Context.MODE_PRIVATE));
    }

    public BooleanPrefField hasShow() {
        return booleanField("hasShow", false);
    }
}
