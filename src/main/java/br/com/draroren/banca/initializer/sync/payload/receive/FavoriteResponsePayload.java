/*
 * Reads one favorite entry from JSON and converts it into a Favorite, mapping the numeric status
 * to a FEATURED_STATUS constant.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;
import br.com.draroren.banca.authenticated.favorite.Favorite;

import com.google.gson.annotations.SerializedName;

class FavoriteResponsePayload{

    @SerializedName("type")
    private final String type;

    @SerializedName("title")
    private final String title;

    @SerializedName("status")
    private final int status;

    @SerializedName("image")
    private final String image;

    @SerializedName("order")
    private final int order;

    @SerializedName("action")
    private final String action;

    @SerializedName("parameters")
    private final String parameters;

    public FavoriteResponsePayload(String type, String title, int status, String image, int order, String action, String parameters){
        this.type = type;
        this.title = title;
        this.status = status;
        this.image = image;
        this.order = order;
        this.action = action;
        this.parameters = parameters;
    }

    public Favorite toObject() {
        // The status is taken as an ordinal: 0 picks the first FEATURED_STATUS constant and 1 the
        // second. A value outside the constants' range throws ArrayIndexOutOfBoundsException. All
        // other fields pass through unchanged.
        Favorite favorite = new Favorite(type,
                title,
                FEATURED_STATUS.values()[status],
                image,
                order,
                action,
                parameters);

        return favorite;
    }
}
