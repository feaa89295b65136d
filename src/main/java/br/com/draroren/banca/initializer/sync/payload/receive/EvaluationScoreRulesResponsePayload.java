/*
 * Holds a scoring rule read from JSON: an integer score and a flag telling whether the rule is
 * mandatory. It only exposes these two values and converts nothing.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;

public class EvaluationScoreRulesResponsePayload{

    @SerializedName("score")
    private final int score;

    @SerializedName("mandatory")
    private final boolean mandatory;

    public EvaluationScoreRulesResponsePayload(int score, boolean mandatory){
        this.score = score;
        this.mandatory = mandatory;
    }

    public int getScore() {
        return score;
    }

    public boolean isMandatory() {
        return mandatory;
    }
}
