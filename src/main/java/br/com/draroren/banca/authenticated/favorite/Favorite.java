/*
 * Immutable favorite entry holding a type, title, featured status, image, display order, action
 * and parameters, which Android can pass between components as a Parcelable. The Parcel
 * constructor, reached through CREATOR, reads the values back in the same order that writeToParcel
 * writes them.
 */
package br.com.draroren.banca.authenticated.favorite;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;

public class Favorite implements Parcelable {

    private final String title;
    private final FEATURED_STATUS status;
    private final int order;
    private final String type;
    private final String image;
    private final String action;
    private final String parameters;

    public Favorite(String type, String title, FEATURED_STATUS status, String image, int order, String action,
                    String parameters) {
        this.type = type;
        this.title = title;
        this.status = status;
        this.image = image;
        this.order = order;
        this.action = action;
        this.parameters = parameters;
    }

    /**
     * Reads type, title, image, order, action, parameters and then status; this differs from the
     * public constructor's argument order but must match writeToParcel field for field.
     */
    protected Favorite(Parcel in) {
        type = in.readString();
        title = in.readString();
        image = in.readString();
        order = in.readInt();
        action = in.readString();
        parameters = in.readString();
        // The status travels as its enum ordinal, so a constant at ordinal 2 is written as 2 and
        // rebuilt as values()[2], and both sides need the same order of FEATURED_STATUS constants.
        status = FEATURED_STATUS.values()[in.readInt()];
    }

    public static final Creator<Favorite> CREATOR = new Creator<Favorite>() {
        @Override
        public Favorite createFromParcel(Parcel in) {
            return new Favorite(in);
        }

        @Override
        public Favorite[] newArray(int size) {
            return new Favorite[size];
        }
    };

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public FEATURED_STATUS getStatus() {
        return status;
    }

    public String getImage() {
        return image;
    }

    public int getOrder() {
        return order;
    }

    public String getAction() {
        return action;
    }

    public String getParameters() {
        return parameters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeInt(order);
        dest.writeString(action);
        dest.writeString(parameters);
        // The status must be non-null here, since its ordinal is written.
        dest.writeInt(status.ordinal());
    }
}
