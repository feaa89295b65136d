/*
 * Handles the gamification level-up callback only by writing the level id to the debug log.
 */
package br.com.draroren.banca.initializer.gamification;

import android.content.Context;
import android.util.Log;

import com.draroren.contextgamification.GamificationManager;

public class GamificationModel extends GamificationManager {

    public GamificationModel(Context context) {
        super(context);
    }

    @Override
    public void openLevelUpActivity(int levelId) {
        Log.d("TAG", "Open Level Up Activity "+levelId);
    }

}
