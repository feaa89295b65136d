/*
 * Pairs a getter and setter for each of four fields: boolean synced, and int typeId,
 * typeDescription and points.
 */
package io.realm;

public interface UserPointsRealmRealmProxyInterface {
    public boolean realmGet$synced();
    public void realmSet$synced(boolean value);
    public int realmGet$typeId();
    public void realmSet$typeId(int value);
    public int realmGet$typeDescription();
    public void realmSet$typeDescription(int value);
    public int realmGet$points();
    public void realmSet$points(int value);
}
