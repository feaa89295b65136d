/*
 * Sends one chosen option id and an optional relation id.
 */
package br.com.draroren.banca.initializer.sync.payload.send;

import com.google.gson.annotations.SerializedName;

public class EvaluationAnswerPayload {

    @SerializedName("idOption")
    private final int idOption;
    @SerializedName("idRelation")
    private final Integer idRelation;

    public EvaluationAnswerPayload(int idOption, int idRelation) {
        this.idOption = idOption;
        // Zero stands for no relation and is stored as null, so Gson's default settings leave
        // idRelation out of the JSON; the getter turns null back into 0.
        if(idRelation == 0) {
            this.idRelation = null;
        }else {
            this.idRelation = idRelation;
        }
    }

    public int getIdOption() {
        return idOption;
    }

    public int getIdRelation() {
        return idRelation != null ? idRelation : 0;
    }

}
