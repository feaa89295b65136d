/*
 * Serializes a list of badge ids under the key recoveredIds; SyncPayload fills it with the ids of
 * the badges it is given.
 */
package br.com.draroren.banca.initializer.sync.payload.send;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BadgePayload {

    @SerializedName("recoveredIds")
    private final List<Long> recoveredIds;

    public BadgePayload(List<Long> recoveredIds) {
        this.recoveredIds = recoveredIds;
    }

    public List<Long> getRecoveredIds() {
        return recoveredIds;
    }
}
