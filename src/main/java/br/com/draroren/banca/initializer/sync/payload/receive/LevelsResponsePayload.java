/*
 * Wraps the list of level payloads that the JSON holds under the key "levels". It converts nothing
 * and returns the list as it was read.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LevelsResponsePayload{

    @SerializedName("levels")
    private final List<LevelResponsePayload> levelResponsePayload;

    public LevelsResponsePayload(List<LevelResponsePayload> levelResponsePayload){
        this.levelResponsePayload = levelResponsePayload;
    }

    public List<LevelResponsePayload> getLevelResponsePayload() {
        return levelResponsePayload;
    }
}
