package com.draroren.contextgamification.model;

import com.draroren.content.base.base.BaseLevel;

public class Level extends BaseLevel {
    private final int level;
    private final int min;
    private final int max;

    public Level(int level, int min, int max) {
        this.level = level;
        this.min = min;
        this.max = max;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Lowest user score of this level
     */
    public int getMin() {
        return min;
    }

    /**
     * Highest user score of this level
     */
    public int getMax() {
        return max;
    }
}
