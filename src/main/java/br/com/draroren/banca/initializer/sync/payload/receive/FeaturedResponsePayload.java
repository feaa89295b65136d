/*
 * Reads one featured block from JSON, with its nested sub-items and the ids of the sections it
 * belongs to, and converts it into a Featured. The instance toObject hands itself to a private
 * static overload. That overload converts each sub-item through its own toObject and resolves the
 * type string with FEATURED_CASE_TYPE.getEnum. It passes the section id list and the action on as
 * they are.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import br.com.melrario.contextfeatured.model.Featured;
import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_CASE_TYPE;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class FeaturedResponsePayload{

    @SerializedName("id")
    private final int id;

    @SerializedName("title")
    private final String title;

    @SerializedName("type")
    private final String type;

    @SerializedName("subItems")
    private final List<FeaturedItemResponsePayload> featuredItemResponsePayloadList;

    @SerializedName("sections")
    private final List<Integer> sectionList;

    @SerializedName("action")
    private final String action;

    FeaturedResponsePayload(int id, String title, String type, List<FeaturedItemResponsePayload> featuredItemResponsePayloadList, List<Integer> sectionList, String action){
        this.id = id;
        this.title = title;
        this.type = type;
        this.featuredItemResponsePayloadList = featuredItemResponsePayloadList;
        this.sectionList = sectionList;
        this.action = action;
    }

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getType() { return type; }
    public List<Integer> getSectionList() { return sectionList; }
    public String getAction() { return action; }
    public List<FeaturedItemResponsePayload> getFeaturedItemResponsePayloadList() { return featuredItemResponsePayloadList; }

    private static Featured toObject(FeaturedResponsePayload featuredResponsePayload) {

        // Null guard for the static overload; when it is reached through the instance method the
        // argument is this, so it is never null there.
        if (featuredResponsePayload == null){
            return null;
        }

        // Stays null when the JSON had no "subItems", so Featured receives null rather than an
        // empty list; an empty array gives an empty list.
        List<FeaturedItem> featuredItemList = null;

        if (featuredResponsePayload.getFeaturedItemResponsePayloadList() != null){
            featuredItemList = new ArrayList<>();

            for (FeaturedItemResponsePayload featuredItemResponsePayload : featuredResponsePayload.getFeaturedItemResponsePayloadList()){
                featuredItemList.add(featuredItemResponsePayload.toObject());
            }
        }

        Featured featured = new Featured(featuredResponsePayload.getId(),
                featuredResponsePayload.getTitle(),
                FEATURED_CASE_TYPE.getEnum(featuredResponsePayload.getType()),
                featuredItemList,
                featuredResponsePayload.getSectionList(),
                featuredResponsePayload.getAction());

        return featured;
    }

    public Featured toObject() {
        return toObject(this);
    }
}
