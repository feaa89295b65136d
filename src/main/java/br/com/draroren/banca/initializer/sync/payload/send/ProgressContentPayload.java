/*
 * Reports progress for one content item: its id under the key content, a progress value,
 * gamification points, evaluation attempts, spine position, checkpoint and a last-update string.
 * SyncPayload builds one per Content and passes null for attempts, spineIndex and spineProgress,
 * so the default Gson it serializes with leaves those keys out.
 */
package br.com.draroren.banca.initializer.sync.payload.send;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProgressContentPayload {

    /**
     * Primitive, so it is always written, even when zero.
     */
    @SerializedName("content")
    private final int id;
    @SerializedName("progress")
    private final Integer progress;
    @SerializedName("gamification")
    private final GamificationPayload gamificationPayload;
    @SerializedName("attempts")
    private final List<EvaluationAttemptPayload> attemptsPayload;
    @SerializedName("spineIndex")
    private final Integer spineIndex;
    @SerializedName("spineProgress")
    private final Float spineProgress;
    /**
     * Filled from the constructor's spineAnchor parameter, so the anchor value goes out under the
     * key checkpoint.
     */
    @SerializedName("checkpoint")
    private final Integer checkpoint;
    @SerializedName("lastUpdate")
    private final String lastUpdate;

    public ProgressContentPayload(int id, Integer progress, GamificationPayload gamificationPayload, List<EvaluationAttemptPayload> attemptsPayload, Integer spineIndex, Float spineProgress, Integer spineAnchor, String lastUpdate) {
        this.id = id;
        this.progress = progress;
        this.gamificationPayload = gamificationPayload;
        this.attemptsPayload = attemptsPayload;
        this.spineIndex = spineIndex;
        this.spineProgress = spineProgress;
        this.checkpoint = spineAnchor;
        this.lastUpdate = lastUpdate;
    }

    public int getId() {
        return id;
    }

    public Integer getProgress() {
        return progress;
    }

    public GamificationPayload getGamificationPayload() {
        return gamificationPayload;
    }

    public List<EvaluationAttemptPayload> getAttemptsPayload() {
        return attemptsPayload;
    }

    public Integer getSpineIndex() {
        return spineIndex;
    }

    public Float getSpineProgress() {
        return spineProgress;
    }

    public Integer getCheckpoint() {
        return checkpoint;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

}
