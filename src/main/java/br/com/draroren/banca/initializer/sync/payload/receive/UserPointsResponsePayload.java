/*
 * Points entry pairing an integer type code and its text description with a point count. All three
 * are final, read from JSON through Gson annotations, and only exposed through getters.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;

public class UserPointsResponsePayload {

    @SerializedName("typeId")
    private final int typeId;

    @SerializedName("points")
    private final int points;

    @SerializedName("typeDesc")
    private final String typeDesc;

    public UserPointsResponsePayload(int typeId, int points, String typeDesc) {
        this.typeId = typeId;
        this.points = points;
        this.typeDesc = typeDesc;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getPoints() {
        return points;
    }

    public String getTypeDesc() {
        return typeDesc;
    }
}
