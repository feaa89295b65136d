/*
 * Immutable pair of integers, a type and an id, that identifies the content an in-app purchase
 * unlocks. It is Parcelable so that InAppItem can nest it through writeValue and readValue. The
 * Parcel constructor reads type, then id, matching the order writeToParcel writes them, and
 * CREATOR links that constructor to the framework.
 */
package com.draroren.contextinapp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InAppPurchaseObject implements Parcelable {

    private final int type;
    private final int id;

    public InAppPurchaseObject(int type, int id) {
        this.type = type;
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    /**
     * The read order must match writeToParcel: type first, then id.
     */
    protected InAppPurchaseObject(Parcel in) {
        type = in.readInt();
        id = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(id);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<InAppPurchaseObject> CREATOR = new Parcelable.Creator<InAppPurchaseObject>() {
        @Override
        public InAppPurchaseObject createFromParcel(Parcel in) {
            return new InAppPurchaseObject(in);
        }

        @Override
        public InAppPurchaseObject[] newArray(int size) {
            return new InAppPurchaseObject[size];
        }
    };
}
