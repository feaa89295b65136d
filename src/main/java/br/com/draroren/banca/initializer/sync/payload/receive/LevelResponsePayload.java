/*
 * Gson-mapped level from the sync answer: its number and its min and max bounds. toObject passes
 * all three to Level in that order.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;
import com.draroren.contextgamification.model.Level;

public class LevelResponsePayload {

    @SerializedName("level")
    private final int level;

    @SerializedName("min")
    private final int min;

    @SerializedName("max")
    private final int max;

    public LevelResponsePayload(int level, int min, int max) {
        this.level = level;
        this.min = min;
        this.max = max;
    }

    public Level toObject() {
        return new Level(level, min, max);
    }
}
