/*
 * Extends AccessPlan with subscription terms: payment operator, whether and how it can be
 * cancelled, expiration date, status, price and renewal period. All fields are final and set once,
 * either from the constructor or from a Parcel. writeToParcel appends these fields after the
 * AccessPlan ones, and the Parcel constructor reads them back in the same order after super(in).
 */
package com.draroren.contextuserb2c.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.draroren.content.base.utils.DateUtils;
import com.draroren.contextuserb2c.values.ACCESS_TYPE;

import java.util.Date;

public class Subscription extends AccessPlan implements Parcelable {

    private final boolean cancellable;
    private final String cancellableDescription;
    private final String paymentOperator;
    private final Date expiration;
    private final int status;
    private final double price;
    private final int renewPeriod;

    public Subscription(ACCESS_TYPE type, String displayName, String description, String paymentOperator,
                        boolean cancellable, String cancellableDescription, Date expiration,
                        int status, double price, int renewPeriod) {
        super(type, displayName, description);
        this.paymentOperator = paymentOperator;
        this.cancellable = cancellable;
        this.cancellableDescription = cancellableDescription;
        this.expiration = expiration;
        this.status = status;
        this.price = price;
        this.renewPeriod = renewPeriod;
    }

    protected Subscription(Parcel in) {
        super(in);
        paymentOperator = in.readString();
        // The boolean was written as the byte 1 or 0, so any nonzero byte reads as true.
        cancellable = in.readByte() != 0;
        cancellableDescription = in.readString();
        // The date crosses the Parcel as text from DateUtils.getStringFromDate. That method and
        // getDateFromString must stay each other's inverse for expiration to come back unchanged.
        expiration = DateUtils.getDateFromString(in.readString());
        status = in.readInt();
        price = in.readDouble();
        renewPeriod = in.readInt();
    }

    /**
     * Its own CREATOR lets readParcelable rebuild a Subscription rather than a plain AccessPlan.
     */
    public static final Creator<Subscription> CREATOR = new Creator<Subscription>() {
        @Override
        public Subscription createFromParcel(Parcel in) {
            return new Subscription(in);
        }

        @Override
        public Subscription[] newArray(int size) {
            return new Subscription[size];
        }
    };

    public String getPaymentOperator() {
        return paymentOperator;
    }

    public boolean isCancellable() {
        return cancellable;
    }

    public String getCancellableDescription() {
        return cancellableDescription;
    }

    public Date getExpiration() {
        return expiration;
    }

    public int getStatus() {
        return status;
    }

    public double getPrice() {
        return price;
    }

    public int getRenewPeriod() {
        return renewPeriod;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes the type, display name and description first, and this order must
        // match the reads in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(paymentOperator);
        dest.writeByte((byte) (cancellable ? 1 : 0));
        dest.writeString(cancellableDescription);
        dest.writeString(DateUtils.getStringFromDate(expiration));
        dest.writeInt(status);
        dest.writeDouble(price);
        dest.writeInt(renewPeriod);
    }

}
