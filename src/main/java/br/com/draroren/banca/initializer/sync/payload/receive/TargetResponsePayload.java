/*
 * Gson-mapped link target from the sync answer. It holds a type string and the destination that
 * type points to, both returned exactly as received.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;

public class TargetResponsePayload {

    @SerializedName("type")
    private final String type;

    @SerializedName("destination")
    private final String destination;

    public TargetResponsePayload(String type, String destination) {
        this.type = type;
        this.destination = destination;
    }

    /**
     * CONTENT, SECTION or LINK
     */
    public String getType() {
        return type;
    }

    public String getDestination() {
        return destination;
    }
}
