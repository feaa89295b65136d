/*
 * Converts levels between the Level model and its Realm form, LevelRealm, one object at a time or
 * as whole lists. The list methods call the single-object methods for each element, so their null
 * handling carries over to the lists.
 */
package com.draroren.contextgamification.model.converter;

import com.draroren.contextgamification.model.Level;
import com.draroren.contextgamification.model.LevelRealm;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class LevelRealmConverter {

    /**
     * Builds a new, unmanaged LevelRealm by copying the three fields. The level must not be null,
     * because its getters are called directly.
     */
    public static LevelRealm toRealm(Level level) {
        LevelRealm levelRealm = new LevelRealm();
        levelRealm.setLevel(level.getLevel());
        levelRealm.setMax(level.getMax());
        levelRealm.setMin(level.getMin());

        return levelRealm;
    }

    public static Level fromRealm(LevelRealm levelRealm) {

        // A missing Realm object maps to null rather than to an empty Level.
        if (levelRealm == null)
            return null;

        return new Level(levelRealm.getLevel(), levelRealm.getMin(), levelRealm.getMax());
    }

    public static RealmList<LevelRealm> toRealmList(List<Level> levels) {

        // A RealmList created with new is unmanaged, so the caller still has to copy it into a
        // Realm to store it.
        RealmList<LevelRealm> realmResponse = new RealmList<>();

        // A null input list gives an empty list, never null.
        if(levels != null)
            for(Level level: levels)
                realmResponse.add(toRealm(level));

        return realmResponse;
    }

    public static List<Level> fromRealmList(List<LevelRealm> levels) {

        List<Level> response = new ArrayList<>();

        // Each element goes through fromRealm, so a null entry in the input becomes a null entry
        // in the result.
        if(levels != null)
            for(LevelRealm level: levels)
                response.add(fromRealm(level));

        return response;
    }
}
