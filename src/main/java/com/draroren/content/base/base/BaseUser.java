/*
 * Base user record with token, id and points; the single-argument constructor leaves id null and
 * points at 0.
 */
package com.draroren.content.base.base;

import android.os.Parcel;

public abstract class BaseUser {

    private final String token;
    private final String id;
    private final int points;

    public BaseUser(String token) {
        this(token, null, 0);
    }

    public BaseUser(String token, String id, int points) {
        this.token = token;
        this.id = id;
        this.points = points;
    }

    /**
     * Reads in the exact order writeToParcel writes, token, id and then points, so subclasses must
     * keep their own fields after these.
     */
    protected BaseUser(Parcel in) {
        token = in.readString();
        id = in.readString();
        points = in.readInt();
    }

    public String getToken() {
        return token;
    }

    public String getId() {
        return id;
    }

    public int getPoints() {
        return points;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(id);
        dest.writeInt(points);
    }
}
