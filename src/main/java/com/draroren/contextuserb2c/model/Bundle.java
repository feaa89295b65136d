/*
 * Extends AccessPlan with a payment operator name and keeps it through parceling. writeToParcel
 * writes the three AccessPlan fields first and the operator last, and the Parcel constructor reads
 * them back in that same order through super(in).
 */
package com.draroren.contextuserb2c.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.draroren.contextuserb2c.values.ACCESS_TYPE;

public class Bundle extends AccessPlan implements Parcelable {

	private final String paymentOperator;

	public Bundle(ACCESS_TYPE type, String displayName, String description, String paymentOperator) {
		super(type, displayName, description);
		this.paymentOperator = paymentOperator;
	}

	protected Bundle(Parcel in) {
		super(in);
		paymentOperator = in.readString();
	}

	/**
	 * The subclass needs its own CREATOR so that readParcelable rebuilds a Bundle rather than a
	 * plain AccessPlan.
	 */
	public static final Creator<Bundle> CREATOR = new Creator<Bundle>() {
		@Override
		public Bundle createFromParcel(Parcel in) {
			return new Bundle(in);
		}

		@Override
		public Bundle[] newArray(int size) {
			return new Bundle[size];
		}
	};

	public String getPaymentOperator() {
		return paymentOperator;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(paymentOperator);
	}

}
