/*
 * Pairs a favorite action string with a content id; SyncPayload builds one of these for each
 * nonzero added or removed favorite, and both share the same action.
 */
package br.com.draroren.banca.initializer.sync.payload.send;

import com.google.gson.annotations.SerializedName;

public class FavoritesPayload {

    @SerializedName("action")
    private final String action;
    @SerializedName("id")
    private final int id;

    public FavoritesPayload(String action, int id) {
        this.action = action;
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public int getId() {
        return id;
    }
}
