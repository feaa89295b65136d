/*
 * Summary of a user's access plan read from JSON through Gson annotations. It holds a type,
 * display name and description, with the billing details nested under the "details" key as a
 * UserAccessPlanDetailsResponsePayload. All values are final and only read through getters.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;

public class UserAccessPlanResponsePayload {

    @SerializedName("type")
    private final String type;

    @SerializedName("displayname")
    private final String displayName;

    @SerializedName("description")
    private final String description;

    /**
     * getDetails returns this unchecked, so callers see null whenever the reply carries no
     * "details" object.
     */
    @SerializedName("details")
    private final UserAccessPlanDetailsResponsePayload details;

    public UserAccessPlanResponsePayload(String type, String displayName, String description, UserAccessPlanDetailsResponsePayload details) {
        this.type = type;
        this.displayName = displayName;
        this.description = description;
        this.details = details;
    }

    public String getType() {
        return type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public UserAccessPlanDetailsResponsePayload getDetails() {
        return details;
    }
}
