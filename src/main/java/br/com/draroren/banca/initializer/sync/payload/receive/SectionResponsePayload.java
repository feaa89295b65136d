/*
 * Reads one section entry from JSON and converts it into a Section, passing the same seven values
 * in the same order.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;
import com.draroren.flavor.model.Section;

public class SectionResponsePayload {

    @SerializedName("id")
    private final int id;

    @SerializedName("name")
    private final String name;

    @SerializedName("icon")
    private final String icon;

    @SerializedName("action")
    private final String action;

    /**
     * The JSON key contains a hyphen, "action-params", so it is mapped explicitly to a valid Java
     * field name.
     */
    @SerializedName("action-params")
    private final String actionParam;

    @SerializedName("order")
    private final int order;

    @SerializedName("badgeCounter")
    private final int badgeCounter;

    public SectionResponsePayload(int id, String name, String icon, String action, String actionParam, int order, int badgeCounter){
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.action = action;
        this.actionParam = actionParam;
        this.order = order;
        this.badgeCounter = badgeCounter;
    }

    public Section toObject(){
        return new Section(id, name, icon, action, actionParam, order, badgeCounter);
    }
}
