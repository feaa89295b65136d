/*
 * Stores one level in Realm as three plain integers: the level number plus a min and a max value.
 * LevelRealmConverter copies these fields to and from the Level model, so a new field here needs a
 * matching change there.
 */
package com.draroren.contextgamification.model;

import io.realm.RealmObject;

public class LevelRealm extends RealmObject {

    private int level;
    private int min;
    private int max;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
