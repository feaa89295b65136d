/*
 * Holds one integer, the ranking position, read from the "position" key of the object
 * UserGamificationResponsePayload keeps under "rankingPosition".
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;

public class UserRankingPositionPayload {

    @SerializedName("position")
    private final int position;

    public UserRankingPositionPayload(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
