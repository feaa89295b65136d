/*
 * Represents one badge as a Parcelable value with rules for sorting and identity. Every field
 * except status is final, and updateStatus is the only mutator; it moves the badge to
 * STATUS_RECOVERED. Badges sort by status in reverse enum order, then by ascending id, while
 * equals and hashCode look only at the id.
 */
package com.draroren.contextuserb2c.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.draroren.contextuserb2c.values.BADGE_STATUS;

public class Badge implements Parcelable, Comparable<Badge> {

	private final long id;
	private final String name;
	private final String description;
	private final String image;
	private final String inactiveImage;
	private final int points;
	private final int done;
	private final int goal;
	private BADGE_STATUS status;

	public Badge(long id, BADGE_STATUS status, String name, String description, String image, String inactiveImage,
				 int points, int done, int goal) {
		this.id = id;
		this.status = status;
		this.name = name;
		this.description = description;
		this.image = image;
		this.inactiveImage = inactiveImage;
		this.points = points;
		this.done = done;
		this.goal = goal;
	}

	protected Badge(Parcel in) {
		id = in.readLong();
		// Status travels as its ordinal and is read back through values(), so the BADGE_STATUS
		// constant order must match on both sides, and writeToParcel needs a non-null status.
		status = BADGE_STATUS.values()[in.readInt()];
		name = in.readString();
		description = in.readString();
		image = in.readString();
		inactiveImage = in.readString();
		points = in.readInt();
		done = in.readInt();
		goal = in.readInt();
	}

	public static final Creator<Badge> CREATOR = new Creator<Badge>() {
		@Override
		public Badge createFromParcel(Parcel in) {
			return new Badge(in);
		}

		@Override
		public Badge[] newArray(int size) {
			return new Badge[size];
		}
	};

	public long getId() {
		return id;
	}

	public BADGE_STATUS getStatus() {
		return status;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getImage() {
		return image;
	}

	public String getInactiveImage() {
		return inactiveImage;
	}

	public int getPoints() {
		return points;
	}

	public int getDone() {
		return done;
	}

	public int getGoal() {
		return goal;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeInt(status.ordinal());
		dest.writeString(name);
		dest.writeString(description);
		dest.writeString(image);
		dest.writeString(inactiveImage);
		dest.writeInt(points);
		dest.writeInt(done);
		dest.writeInt(goal);
	}

	public void updateStatus() {
		status = BADGE_STATUS.STATUS_RECOVERED;
	}

	@Override
	public int compareTo(Badge another) {
		// Different statuses compare in reverse, so the higher ordinal sorts first. For example,
		// with this badge at ordinal 2 and the other at 0, comparing 0 with 2 gives a negative
		// result, which places this badge first. Equal statuses fall back to ascending id, so ids
		// 3 and 7 give -1.
		if (getStatus().equals(another.getStatus())) {
			// Return by ID
			return Double.compare(getId(), another.getId());
		} else {
			return another.getStatus().compareTo(getStatus());
		}
	}

	@Override
	public boolean equals(Object obj) {
		// Two badges are equal when their ids match, whatever their status or other fields.
		return obj != null
				&& obj instanceof Badge
				&& id == ((Badge) obj).getId();
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int the same way Long.hashCode does, so equal ids always
		// give equal hashes.
		return (int) (id ^ (id >>> 32));
	}
}
