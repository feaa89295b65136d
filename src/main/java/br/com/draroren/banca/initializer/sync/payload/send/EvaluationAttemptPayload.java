/*
 * Describes one evaluation attempt as a date string, an optional score and the answers given per
 * question, serialized under the key answers.
 */
package br.com.draroren.banca.initializer.sync.payload.send;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EvaluationAttemptPayload {

    /**
     * Kept as text in whatever format the caller supplies, since nothing here parses it.
     */
    @SerializedName("attemptDate")
    private final String attemptDate;
    /**
     * Boxed, so an attempt without a score can be sent as null.
     */
    @SerializedName("score")
    private final Integer score;
    @SerializedName("answers")
    private final List<EvaluationAnswersPayload> evaluationAnswerPayloadList;

    public EvaluationAttemptPayload(String attemptDate, Integer score, List<EvaluationAnswersPayload> evaluationAnswerPayloadList) {
        this.attemptDate = attemptDate;
        this.score = score;
        this.evaluationAnswerPayloadList = evaluationAnswerPayloadList;
    }

    public String getAttemptDate() {
        return attemptDate;
    }

    public Integer getScore() {
        return score;
    }

    public List<EvaluationAnswersPayload> getEvaluationAnswerPayloadList() {
        return evaluationAnswerPayloadList;
    }
}
