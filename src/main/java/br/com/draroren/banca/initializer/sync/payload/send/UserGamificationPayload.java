/*
 * Holds the points earned for one gamification type, sent as typeId, points and a textual
 * typeDesc; a list of these forms the userPoints entry of GamificationPayload.
 */
package br.com.draroren.banca.initializer.sync.payload.send;

import com.google.gson.annotations.SerializedName;

public class UserGamificationPayload {

    @SerializedName("typeId")
    private final int typeId;
    @SerializedName("points")
    private final int points;
    @SerializedName("typeDesc")
    private final String typeDesc;

    public UserGamificationPayload(int typeId, int points, String typeDesc) {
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
