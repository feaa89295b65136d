/*
 * Immutable featured item that can travel between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor form a matched pair: fields are written and read in the
 * same fixed order, and status goes across as its ordinal. CREATOR is the entry point Android uses
 * to rebuild instances from a Parcel.
 */
package br.com.melrario.contextfeatured.model;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;

public class FeaturedItem implements Parcelable {

    private final String title;
    private final String subTitle;
    private final String tag;
    private final String action;
    private final String imageUrl;
    private final String parameters;
    private final int contents;
    private final FEATURED_STATUS status;

    public FeaturedItem(String title, String subTitle, String tag, String action, String imageUrl, String parameters, int contents, FEATURED_STATUS status) {
        this.title = title;
        this.subTitle = subTitle;
        this.tag = tag;
        this.action = action;
        this.imageUrl = imageUrl;
        this.parameters = parameters;
        this.contents = contents;
        this.status = status;
    }

    /**
     * Reads must follow writeToParcel exactly: title, tag, action, imageUrl, parameters, subTitle,
     * contents, status; this is not the declaration order, so adding a field means changing both
     * methods in step.
     */
    protected FeaturedItem(Parcel in) {
        title = in.readString();
        tag = in.readString();
        action = in.readString();
        imageUrl = in.readString();
        parameters = in.readString();
        subTitle = in.readString();
        contents = in.readInt();
        // The int read here is the ordinal written in writeToParcel, used as an index into
        // FEATURED_STATUS.values.
        status = FEATURED_STATUS.values[in.readInt()];
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTag() {
        return tag;
    }

    public String getParameters() {
        return parameters;
    }

    public String getAction() {
        return action;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getContents() {
        return contents;
    }

    public FEATURED_STATUS getStatus() {
        return status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(tag);
        dest.writeString(action);
        dest.writeString(imageUrl);
        dest.writeString(parameters);
        dest.writeString(subTitle);
        dest.writeInt(contents);
        // status must be non-null here, since ordinal() is called on it.
        dest.writeInt(status.ordinal());
    }

    @Override
    public int describeContents() {
        // Zero because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild items, so it must stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<FeaturedItem> CREATOR = new Parcelable.Creator<FeaturedItem>() {
        @Override
        public FeaturedItem createFromParcel(Parcel in) {
            return new FeaturedItem(in);
        }

        @Override
        public FeaturedItem[] newArray(int size) {
            return new FeaturedItem[size];
        }
    };
}
