/*
 * The four accessors InAppPurchaseObjectRealm implements over its type and id fields.
 */
package io.realm;

public interface InAppPurchaseObjectRealmRealmProxyInterface {
    public int realmGet$type();
    public int realmGet$id();
    public void realmSet$type(int value);
    public void realmSet$id(int value);
}
