/*
 * Holds an access plan's type, display name and description as an immutable value that can travel
 * in an Android Parcel. The Parcel constructor reads the fields in the same order writeToParcel
 * writes them, and subclasses append their own fields after these three.
 */
package com.draroren.contextuserb2c.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.draroren.contextuserb2c.values.ACCESS_TYPE;

public class AccessPlan implements Parcelable {

	private final ACCESS_TYPE type;
	private final String displayName;
	private final String description;

	public AccessPlan(ACCESS_TYPE type, String displayName, String description) {
		this.type = type;
		this.displayName = displayName;
		this.description = description;
	}

	protected AccessPlan(Parcel in) {
		// The type arrives as its enum ordinal and is read back through values(), so the
		// ACCESS_TYPE constants must keep the same order on both sides.
		type = ACCESS_TYPE.values()[in.readInt()];
		displayName = in.readString();
		description = in.readString();
	}

	public static final Creator<AccessPlan> CREATOR = new Creator<AccessPlan>() {
		@Override
		public AccessPlan createFromParcel(Parcel in) {
			return new AccessPlan(in);
		}

		@Override
		public AccessPlan[] newArray(int size) {
			return new AccessPlan[size];
		}
	};

	public ACCESS_TYPE getType() {
		return type;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// type must be non-null here because ordinal() is called on it.
		dest.writeInt(type.ordinal());
		dest.writeString(displayName);
		dest.writeString(description);
	}

}
