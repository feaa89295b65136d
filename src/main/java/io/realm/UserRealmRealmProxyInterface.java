/*
 * Declares a getter and setter pair for every field of a user record. These cover strings for id,
 * name, login, profile image, phone area code and number, token, email and two additional
 * attributes. They also cover ints for ranking position and points, and booleans for first access
 * and password change. Every accessor uses the realmGet$ or realmSet$ prefix.
 */
package io.realm;

import com.draroren.contextuserb2c.model.AccessPlanRealm;
import com.draroren.contextuserb2c.model.BadgeRealm;

public interface UserRealmRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$login();
    public void realmSet$login(String value);
    public String realmGet$profileImage();
    public void realmSet$profileImage(String value);
    public String realmGet$phoneDDD();
    public void realmSet$phoneDDD(String value);
    public String realmGet$phoneNumber();
    public void realmSet$phoneNumber(String value);
    public String realmGet$token();
    public void realmSet$token(String value);
    public int realmGet$rankingPosition();
    public void realmSet$rankingPosition(int value);
    public int realmGet$points();
    public void realmSet$points(int value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public boolean realmGet$firstAccess();
    public void realmSet$firstAccess(boolean value);
    public String realmGet$additionalAttribute1();
    public void realmSet$additionalAttribute1(String value);
    public String realmGet$additionalAttribute2();
    public void realmSet$additionalAttribute2(String value);
    public boolean realmGet$changePassword();
    public void realmSet$changePassword(boolean value);
    /**
     * The access plan is a single AccessPlanRealm reference rather than a list, so this pair links
     * a user to at most one plan.
     */
    public AccessPlanRealm realmGet$accessPlanRealm();
    public void realmSet$accessPlanRealm(AccessPlanRealm value);
    /**
     * Badges are held as a RealmList of BadgeRealm, and the setter takes a whole list rather than
     * single badges.
     */
    public RealmList<BadgeRealm> realmGet$badgeRealmList();
    public void realmSet$badgeRealmList(RealmList<BadgeRealm> value);
}
