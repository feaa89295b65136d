/*
 * Declares the paired realmGet$/realmSet$ accessors a badge Realm model implements, so that a
 * managed proxy can serve each stored field from its row.
 */
package io.realm;

import java.util.Date;

public interface BadgeRealmRealmProxyInterface {
    /**
     * The id here is a long, unlike the int ids of the section and brand models.
     */
    public long realmGet$id();
    public String realmGet$name();
    public String realmGet$description();
    public int realmGet$points();
    public int realmGet$goal();
    public int realmGet$done();
    public String realmGet$image();
    public String realmGet$inactiveImage();
    public int realmGet$status();
    public Date realmGet$assignedAt();
    public Date realmGet$recoveredAt();
    public boolean realmGet$synced();
    public void realmSet$id(long value);
    public void realmSet$name(String value);
    public void realmSet$description(String value);
    public void realmSet$points(int value);
    public void realmSet$goal(int value);
    public void realmSet$done(int value);
    public void realmSet$image(String value);
    public void realmSet$inactiveImage(String value);
    public void realmSet$status(int value);
    public void realmSet$assignedAt(Date value);
    public void realmSet$recoveredAt(Date value);
    public void realmSet$synced(boolean value);
}
