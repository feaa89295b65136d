/*
 * Text content item that adds a description to the base Content and carries it through Android
 * Parcel serialization.
 */
package com.draroren.contenttext.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentPoints;
import com.draroren.content.base.model.UserPoints;

import java.util.List;

public class ContentText extends Content implements Parcelable {
    /**
     * The description is passed to the superclass constructor and also kept here; getDescription
     * returns this copy.
     */
    private final String description;

    public ContentText(int id, String title, String layoutType, String image, int order, int progress,
                       List<ContentPoints> contentPointsList, List<UserPoints> userPointsList,
                       List<Integer> sectionList, boolean synced, int checkpoint, String filename,
                       String description, int category, long lastUpdate) {
        super(id, title, layoutType, image, order, progress, contentPointsList, userPointsList,
                sectionList, synced, checkpoint, filename, description, category, lastUpdate);
        this.description = description;
    }

    /**
     * Reads the superclass fields first, then the description, mirroring the write order in
     * writeToParcel; changing one order without the other misreads the parcel.
     */
    protected ContentText(Parcel in) {
        super(in);
        description = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a parcel.
     */
    public static final Creator<ContentText> CREATOR = new Creator<ContentText>() {
        @Override
        public ContentText createFromParcel(Parcel in) {
            return new ContentText(in);
        }

        @Override
        public ContentText[] newArray(int size) {
            return new ContentText[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(description);
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
