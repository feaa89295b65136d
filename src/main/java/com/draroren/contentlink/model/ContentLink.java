/*
 * Adds a target type and a destination string to the Content fields and makes the item Parcelable.
 * Parceling writes the superclass fields first, then the target type as its ordinal, then the
 * destination, and the Parcel constructor reads them back in that same order.
 */
package com.draroren.contentlink.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentPoints;
import com.draroren.content.base.model.UserPoints;
import com.draroren.content.base.values.TARGET_TYPE;

import java.util.List;

public class ContentLink extends Content implements Parcelable {

    private final TARGET_TYPE targetType;
    private final String destination;

    /**
     * Android uses this creator to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Creator<ContentLink> CREATOR = new Creator<ContentLink>() {
        @Override
        public ContentLink createFromParcel(Parcel in) {
            return new ContentLink(in);
        }

        @Override
        public ContentLink[] newArray(int size) {
            return new ContentLink[size];
        }
    };

    /**
     * All arguments except targetType and destination go unchanged to the Content constructor.
     */
    public ContentLink(int id, String title, String status, String type, int sortOrder, int sectionId,
                       List<ContentPoints> rules, List<UserPoints> points, List<Integer> levelIds,
                       TARGET_TYPE targetType, String destination, boolean optional, int pointsValue,
                       String imageURL, String iconURL, int priority, long priorityDate) {
        super(id, title, status, type, sortOrder, sectionId, rules, points, levelIds, optional,
                pointsValue, imageURL, iconURL, priority, priorityDate);
        this.targetType = targetType;
        this.destination = destination;
    }

    protected ContentLink(Parcel in) {
        super(in);
        // Reads the ordinal that writeToParcel wrote; if the TARGET_TYPE constants were reordered
        // between the write and the read, this would yield a different constant.
        this.targetType = TARGET_TYPE.values[in.readInt()];
        this.destination = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.targetType.ordinal());
        dest.writeString(this.destination);
    }

    public TARGET_TYPE getTargetType() {
        return targetType;
    }

    public String getDestination() {
        return destination;
    }

    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
