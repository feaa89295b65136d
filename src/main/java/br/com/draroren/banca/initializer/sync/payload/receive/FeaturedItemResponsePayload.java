/*
 * Holds one sub-item of a featured block as read from JSON and converts it into a FeaturedItem.
 * The public toObject delegates to a private static overload. That overload reads every value back
 * through the getters and turns the numeric status into a FEATURED_STATUS constant by index.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;

import com.google.gson.annotations.SerializedName;

class FeaturedItemResponsePayload{

    @SerializedName("title")
    private final String title;

    @SerializedName("subTitle")
    private final String subTitle;

    @SerializedName("tag")
    private final String tag;

    @SerializedName("action")
    private final String action;

    @SerializedName("parameters")
    private final String parameters;

    @SerializedName("contents")
    private final int contents;

    @SerializedName("status")
    private final int status;

    @SerializedName("image")
    private final String image;

    /**
     * The constructor is package-private, so code outside this package cannot build an instance
     * directly.
     */
    FeaturedItemResponsePayload(String title, String subTitle, String tag, String image, String action, String parameters, int contents, int status){
        this.title = title;
        this.subTitle = subTitle;
        this.tag = tag;
        this.image = image;
        this.action = action;
        this.parameters = parameters;
        this.contents = contents;
        this.status = status;
    }

    public String getTitle() { return title; }
    public String getSubTitle() { return subTitle; }
    public String getTag() { return tag; }
    public String getImage() { return image; }
    public String getAction() { return action; }
    public String getParameters() { return parameters; }
    public int getContents() { return contents; }
    public int getStatus() {
        return status;
    }

    private static FeaturedItem toObject(FeaturedItemResponsePayload featuredItemResponsePayload) {
        // Status indexes the FEATURED_STATUS values array, so status 2 selects the third constant
        // and a negative or too-large status throws. FeaturedItem receives the action before the
        // image, an order different from this class's constructor.
        FeaturedItem featuredItem = new FeaturedItem(featuredItemResponsePayload.getTitle(),
                featuredItemResponsePayload.getSubTitle(),
                featuredItemResponsePayload.getTag(),
                featuredItemResponsePayload.getAction(),
                featuredItemResponsePayload.getImage(),
                featuredItemResponsePayload.getParameters(),
                featuredItemResponsePayload.getContents(),
                FEATURED_STATUS.values[featuredItemResponsePayload.getStatus()]);

        return featuredItem;
    }

    public FeaturedItem toObject() {
        // Passes itself to the static overload, whose getter-based reads return the same values as
        // the fields.
        return toObject(this);
    }
}
