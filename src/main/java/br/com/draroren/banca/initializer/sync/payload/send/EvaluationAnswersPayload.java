/*
 * Groups the options chosen for one question: the question id plus a list of
 * EvaluationAnswerPayload entries serialized under idOptions. EvaluationAttemptPayload collects
 * one of these per question to form a single attempt.
 */
package br.com.draroren.banca.initializer.sync.payload.send;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EvaluationAnswersPayload {

    @SerializedName("idQuestion")
    private final int idQuestion;
    @SerializedName("idOptions")
    private final List<EvaluationAnswerPayload> idOptions;

    public EvaluationAnswersPayload(int idQuestion, List<EvaluationAnswerPayload> idOptions) {
        this.idQuestion = idQuestion;
        this.idOptions = idOptions;
    }

    public int getIdQuestion() {
        return idQuestion;
    }

    public List<EvaluationAnswerPayload> getIdOptions() {
        return idOptions;
    }
}
