/*
 * Holds one immutable, parcelable score entry made of a type id, a POINT_TYPE, a points value and
 * pointsWon. writeToParcel and the private Parcel constructor must keep the same field order. The
 * type travels as its ordinal and is read back by index from POINT_TYPE.values. Sorting compares
 * only the type.
 */
package com.draroren.content.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.draroren.content.base.values.POINT_TYPE;

public class Points implements Parcelable , Comparable<Points> {

    public static final Parcelable.Creator<Points> CREATOR = new Parcelable.Creator<Points>() {
        public Points createFromParcel(Parcel in) {
            return new Points(in);
        }

        public Points[] newArray(int size) {
            return new Points[size];
        }
    };
    private final int points;
    private final POINT_TYPE type;
    private final int typeId;
    private final int pointsWon;

    public Points(int typeId, POINT_TYPE type, int points, int pointsWon) {
        this.typeId = typeId;
        this.type = type;
        this.points = points;
        this.pointsWon = pointsWon;
    }

    private Points(Parcel in) {
        typeId = in.readInt();
        type = POINT_TYPE.values[in.readInt()];
        points = in.readInt();
        pointsWon = in.readInt();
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
        dest.writeInt(pointsWon);
    }

    public POINT_TYPE getType() {
        return type;
    }

    public int getPoints() {
        return points;
    }

    public int getPointsWon() {
        return pointsWon;
    }

    public int getTypeId() {
        return typeId;
    }

    /**
     * Compares by enum declaration order only, so two entries with the same type compare as 0
     * whatever their points or typeId. equals is not overridden, so such entries are still unequal
     * unless they are the same object.
     */
    @Override
    public int compareTo(Points another) {
        return getType().compareTo(another.getType());
    }
}
