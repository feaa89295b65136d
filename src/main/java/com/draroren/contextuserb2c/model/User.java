/*
 * Represents a user on top of BaseUser, adding profile, contact, ranking, badge and access plan
 * data, and carries it through an Android Parcel. The two short constructors leave every field of
 * this class empty (null, zero or false), while the full one fills them all. The BaseUser part is
 * built by whichever super constructor each one calls. Parceling writes the BaseUser part first
 * through super, then this class's fields, and the Parcel constructor must read them back in
 * exactly that order.
 */
package com.draroren.contextuserb2c.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.draroren.content.base.base.BaseUser;

import java.util.List;

public class User extends BaseUser implements Parcelable {

    private final String name;
    private final String login;
    private final String profileImage;
    private final String additionalAttribute1;
    private final String additionalAttribute2;
    private final int rankingPosition;
    private final List<Badge> badgeList;
    private final String phoneDDD;
    private final String phoneNumber;
    private final String email;
    private final boolean firstAccess;
    private final boolean changePassword;
    private final AccessPlan accessPlan;

    /**
     * Only origin is passed on, and every field of this class stays null, zero or false.
     */
    public User(String origin) {
        super(origin);
        name = null;
        login = null;
        profileImage = null;
        additionalAttribute1 = null;
        additionalAttribute2 = null;
        rankingPosition = 0;
        badgeList = null;
        phoneDDD = null;
        phoneNumber = null;
        email = null;
        firstAccess = false;
        changePassword = false;
        accessPlan = null;
    }

    /**
     * Passes a badge count of 0 to BaseUser and leaves every field of this class empty.
     */
    public User(String uid, String uidSecureHash) {
        super(uid, uidSecureHash, 0);
        name = null;
        login = null;
        profileImage = null;
        additionalAttribute1 = null;
        additionalAttribute2 = null;
        rankingPosition = 0;
        badgeList = null;
        phoneDDD = null;
        phoneNumber = null;
        email = null;
        firstAccess = false;
        changePassword = false;
        accessPlan = null;
    }

    public User(String uid, String uidSecureHash, String name, String login, String profileImage,
                String additionalAttribute1, String additionalAttribute2, int rankingPosition,
                int badges, List<Badge> badgeList, String phoneDDD, String phoneNumber, String email,
                boolean firstAccess, boolean changePassword, AccessPlan accessPlan) {
        // The badges count goes to BaseUser, while badgeList is stored here as the same list
        // reference that was passed in.
        super(uidSecureHash, uid, badges);
        this.name = name;
        this.login = login;
        this.profileImage = profileImage;
        this.additionalAttribute1 = additionalAttribute1;
        this.additionalAttribute2 = additionalAttribute2;
        this.rankingPosition = rankingPosition;
        this.badgeList = badgeList;
        this.phoneDDD = phoneDDD;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.firstAccess = firstAccess;
        this.changePassword = changePassword;
        this.accessPlan = accessPlan;
    }

    protected User(Parcel in) {
        super(in);
        name = in.readString();
        login = in.readString();
        profileImage = in.readString();
        additionalAttribute1 = in.readString();
        additionalAttribute2 = in.readString();
        rankingPosition = in.readInt();
        // createTypedArrayList rebuilds each Badge through Badge.CREATOR and yields null when a
        // null list was written.
        badgeList = in.createTypedArrayList(Badge.CREATOR);
        phoneDDD = in.readString();
        phoneNumber = in.readString();
        email = in.readString();
        // Each flag was written as the byte 1 or 0, so any nonzero byte reads as true.
        firstAccess = in.readByte() != 0;
        changePassword = in.readByte() != 0;
        // readParcelable reads the class name stored by writeParcelable and uses that class's
        // CREATOR, so a Bundle or Subscription comes back as its own subclass. The AccessPlan
        // class loader is used to find that class, and a null plan comes back as null.
        accessPlan = in.readParcelable(AccessPlan.class.getClassLoader());
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getLogin() {
        return login;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getAdditionalAttribute1() {
        return additionalAttribute1;
    }

    public String getAdditionalAttribute2() {
        return additionalAttribute2;
    }

    public List<Badge> getBadgeList() {
        return badgeList;
    }

    public int getRankingPosition() {
        return rankingPosition;
    }

    public String getPhoneDDD() {
        return phoneDDD;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public boolean isFirstAccess() {
        return firstAccess;
    }

    public boolean isChangePassword() {
        return changePassword;
    }

    public AccessPlan getAccessPlan() {
        return accessPlan;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // BaseUser's fields go first, to match super(in) at the start of the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(login);
        dest.writeString(profileImage);
        dest.writeString(additionalAttribute1);
        dest.writeString(additionalAttribute2);
        dest.writeInt(rankingPosition);
        // writeTypedList writes the list size followed by each Badge's own writeToParcel data, or
        // a marker in place of a null list.
        dest.writeTypedList(badgeList);
        dest.writeString(phoneDDD);
        dest.writeString(phoneNumber);
        dest.writeString(email);
        dest.writeByte((byte) (firstAccess ? 1 : 0));
        dest.writeByte((byte) (changePassword ? 1 : 0));
        dest.writeParcelable(accessPlan, flags);
    }

}
