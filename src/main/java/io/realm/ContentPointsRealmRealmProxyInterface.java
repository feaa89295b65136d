/*
 * Realm get and set accessors for four int columns: typeId, parameter, points and typeDescription.
 */
package io.realm;

public interface ContentPointsRealmRealmProxyInterface {
    public int realmGet$typeId();
    public void realmSet$typeId(int value);
    public int realmGet$parameter();
    public void realmSet$parameter(int value);
    public int realmGet$points();
    public void realmSet$points(int value);
    public int realmGet$typeDescription();
    public void realmSet$typeDescription(int value);
}
