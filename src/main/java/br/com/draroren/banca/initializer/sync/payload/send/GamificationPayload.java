/*
 * Wraps a list of per-type point entries serialized under userPoints; ProgressContentPayload
 * embeds it, and SyncPayload obtains it from ContentConverter.toGamification for each content.
 */
package br.com.draroren.banca.initializer.sync.payload.send;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GamificationPayload {

    @SerializedName("userPoints")
    private final List<UserGamificationPayload> userGamificationPayloadList;

    public GamificationPayload(List<UserGamificationPayload> userGamificationPayloadList) {
        this.userGamificationPayloadList = userGamificationPayloadList;
    }

    public List<UserGamificationPayload> getUserGamificationPayloadList() {
        return userGamificationPayloadList;
    }
}
