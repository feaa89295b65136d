/*
 * Persisted Realm copy of a user's profile, kept as plain fields with getters and setters.
 * UserRealmConverter fills each field from a User and reads them back in the same field order.
 * Badges are kept as a RealmList of BadgeRealm rows, and the access plan as one linked
 * AccessPlanRealm. The class itself holds no logic, so any rule on these values lives in the
 * converters.
 */
package com.draroren.contextuserb2c.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * As a RealmObject subclass, each private field here is a stored Realm property. Adding, renaming
 * or retyping a field changes the stored schema, and the same field must then be mapped in both
 * directions of UserRealmConverter.
 */
public class UserRealm extends RealmObject {
    private String id;
    private String token;

    private String login;
    private String name;
    private String email;

    private String profileImage;
    private String phoneDDD;
    private String phoneNumber;
    private String additionalAttribute1;
    private String additionalAttribute2;

    /**
     * Primitive counters default to 0 on a new instance, so a user mapped without ranking data
     * reads back as position 0 and 0 points, not null.
     */
    private int rankingPosition;
    private int points;
    /**
     * Filled by BadgeRealmConverter.toRealmList, which returns an empty list for a null badge
     * list, so after conversion this is an empty list and not null.
     */
    private RealmList<BadgeRealm> badgeRealmList;

    private boolean firstAccess;
    private boolean changePassword;
    /**
     * Holds the plan's type as an enum name string plus subtype fields. It is null when the User
     * had no access plan, because AccessPlanRealmConverter.toRealm returns null for null input.
     */
    private AccessPlanRealm accessPlanRealm;

    public UserRealm() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getAdditionalAttribute1() {
        return additionalAttribute1;
    }

    public void setAdditionalAttribute1(String additionalAttribute1) {
        this.additionalAttribute1 = additionalAttribute1;
    }

    public String getAdditionalAttribute2() {
        return additionalAttribute2;
    }

    public void setAdditionalAttribute2(String additionalAttribute2) {
        this.additionalAttribute2 = additionalAttribute2;
    }

    public int getRankingPosition() {
        return rankingPosition;
    }

    public void setRankingPosition(int rankingPosition) {
        this.rankingPosition = rankingPosition;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public RealmList<BadgeRealm> getBadgeRealmList() {
        return badgeRealmList;
    }

    public void setBadgeRealmList(RealmList<BadgeRealm> badgeRealmList) {
        this.badgeRealmList = badgeRealmList;
    }

    public String getPhoneDDD() {
        return phoneDDD;
    }

    public void setPhoneDDD(String phoneDDD) {
        this.phoneDDD = phoneDDD;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isFirstAccess() {
        return firstAccess;
    }

    public void setFirstAccess(boolean firstAccess) {
        this.firstAccess = firstAccess;
    }

    public boolean isChangePassword() {
        return changePassword;
    }

    public void setChangePassword(boolean changePassword) {
        this.changePassword = changePassword;
    }

    public AccessPlanRealm getAccessPlanRealm() {
        return accessPlanRealm;
    }

    public void setAccessPlanRealm(AccessPlanRealm accessPlanRealm) {
        this.accessPlanRealm = accessPlanRealm;
    }
}
