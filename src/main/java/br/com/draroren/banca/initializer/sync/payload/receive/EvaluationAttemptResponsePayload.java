/*
 * Carries one evaluation attempt as sent by the server: the attempt date, kept as the raw string
 * from the JSON, and the score it received.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;

public class EvaluationAttemptResponsePayload{

    @SerializedName("attemptDate")
    private final String attemptDate;

    @SerializedName("score")
    private final int score;

    public EvaluationAttemptResponsePayload(String attemptDate, int score){
        this.attemptDate = attemptDate;
        this.score = score;
    }

    public String getAttemptDate() { return attemptDate; }

    public int getScore() {
        return score;
    }
}
