/*
 * Holds an immutable, parcelable points value for a POINT_TYPE and a type id. It is written in the
 * order typeId, type ordinal, points, and the Parcel constructor reads the fields back in that
 * same order.
 */
package com.draroren.content.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.draroren.content.base.values.POINT_TYPE;

public class UserPoints implements Parcelable {

    public static final Creator<UserPoints> CREATOR = new Creator<UserPoints>() {
        public UserPoints createFromParcel(Parcel in) {
            return new UserPoints(in);
        }

        public UserPoints[] newArray(int size) {
            return new UserPoints[size];
        }
    };
    private final int points;
    private final POINT_TYPE type;
    private final int typeId;

    public UserPoints(int typeId, POINT_TYPE type, int points) {
        this.typeId = typeId;
        this.type = type;
        this.points = points;
    }

    /**
     * Starts the entry at zero points.
     */
    public UserPoints(int typeId, POINT_TYPE type) {
        this.typeId = typeId;
        this.type = type;
        this.points = 0;
    }

    protected UserPoints(Parcel in) {
        typeId = in.readInt();
        type = POINT_TYPE.values[in.readInt()];
        points = in.readInt();
    }

    public POINT_TYPE getType() {
        return type;
    }

    public int getPoints() {
        return points;
    }

    public int getTypeId() {
        return typeId;
    }

    /**
     * Equality uses only the type. Entries with the same type but a different typeId or points
     * value are equal, so a HashSet keeps one entry per type. hashCode uses the same field so that
     * it stays consistent with equals.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof UserPoints && type == ((UserPoints) obj).getType();
    }

    @Override
    public int hashCode() {
        return type == null ? 0 : type.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(typeId);
        dest.writeInt(type.ordinal());
        dest.writeInt(points);
    }
}
