/*
 * Wraps one URL string so it can be passed between Android components as a Parcelable. The parcel
 * holds only that string, written by writeToParcel and read back by the Parcel constructor that
 * CREATOR calls.
 */
package com.draroren.content.base.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentUrl implements Parcelable {

    private final String url;

    public ContentUrl(String url) {
        this.url = url;
    }

    /**
     * Reads the single string written by writeToParcel; a null URL round-trips as null.
     */
    protected ContentUrl(Parcel in) {
        url = in.readString();
    }

    public static final Creator<ContentUrl> CREATOR = new Creator<ContentUrl>() {
        @Override
        public ContentUrl createFromParcel(Parcel in) {
            return new ContentUrl(in);
        }

        @Override
        public ContentUrl[] newArray(int size) {
            return new ContentUrl[size];
        }
    };

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }
}
