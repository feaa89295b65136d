/*
 * Immutable point rule for a content item, made of a point type, a points value, a parameter and a
 * type id. It is parcelled as four ints, always in the order typeId, type, points, param.
 */
package com.draroren.content.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.draroren.content.base.values.POINT_TYPE;

public class ContentPoints implements Parcelable {
    private final POINT_TYPE type;
    private final int points;
    private final int param;
    private final int typeId;

    public ContentPoints(int typeId, POINT_TYPE type, int points, int param) {
        this.typeId = typeId;
        this.type = type;
        this.points = points;
        this.param = param;
    }

    protected ContentPoints(Parcel in) {
        this.typeId = in.readInt();
        // Reads the type back by indexing POINT_TYPE.values with the ordinal written by
        // writeToParcel, so that array's order must match the enum's ordinals.
        this.type = POINT_TYPE.values[in.readInt()];
        this.points = in.readInt();
        this.param = in.readInt();
    }

    public static final Creator<ContentPoints> CREATOR = new Creator<ContentPoints>() {
        @Override
        public ContentPoints createFromParcel(Parcel in) {
            return new ContentPoints(in);
        }

        @Override
        public ContentPoints[] newArray(int size) {
            return new ContentPoints[size];
        }
    };

    public POINT_TYPE getType() {
        return type;
    }

    public int getPoints() {
        return points;
    }

    public int getParam() {
        return param;
    }

    public int getTypeId() {
        return typeId;
    }

    @Override
    
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.typeId);
        // Stores the enum as its ordinal, so type must be non-null when the object is parcelled.
        parcel.writeInt(this.type.ordinal());
        parcel.writeInt(this.points);
        parcel.writeInt(this.param);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
