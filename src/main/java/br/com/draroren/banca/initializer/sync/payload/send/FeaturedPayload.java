/*
 * Carries a single action string, serialized under the key action, with no other fields or
 * conversion.
 */
package br.com.draroren.banca.initializer.sync.payload.send;

import com.google.gson.annotations.SerializedName;

public class FeaturedPayload {

    @SerializedName("action")
    private final String action;

    public FeaturedPayload(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

}
