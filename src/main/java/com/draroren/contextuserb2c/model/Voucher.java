/*
 * Voucher access plan that adds an expiration date to the base plan. It is parcelled as the base
 * plan's fields followed by the date written as a string through DateUtils.
 */
package com.draroren.contextuserb2c.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.draroren.content.base.utils.DateUtils;
import com.draroren.contextuserb2c.values.ACCESS_TYPE;

import java.util.Date;

public class Voucher extends AccessPlan implements Parcelable {
    private final Date expiration;

    public Voucher(ACCESS_TYPE type, String displayName, String description, Date expiration) {
        super(type, displayName, description);
        this.expiration = expiration;
    }

    /**
     * Reads in exactly the order writeToParcel wrote: the superclass fields first, then one string
     * for the date. Changing the order on either side breaks the pair.
     */
    protected Voucher(Parcel in) {
        super(in);
        expiration = DateUtils.getDateFromString(in.readString());
    }

    /**
     * The standard Android Parcelable factory, used to rebuild a Voucher and its arrays from a
     * Parcel.
     */
    public static final Creator<Voucher> CREATOR = new Creator<Voucher>() {
        @Override
        public Voucher createFromParcel(Parcel in) {
            return new Voucher(in);
        }

        @Override
        public Voucher[] newArray(int size) {
            return new Voucher[size];
        }
    };

    public Date getExpiration() {
        return expiration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // The date goes through DateUtils as a string, so the round trip keeps only what that
        // string format holds.
        dest.writeString(DateUtils.getStringFromDate(expiration));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
