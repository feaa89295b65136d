/*
 * Request body for a profile update, carrying only the new name as given, under the JSON key
 * "name".
 */
package com.draroren.contextuserb2c.repository.payload;

import com.google.gson.annotations.SerializedName;

public class ChangeProfilePayload {

    @SerializedName("name")
    private final String name;

    public ChangeProfilePayload(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
