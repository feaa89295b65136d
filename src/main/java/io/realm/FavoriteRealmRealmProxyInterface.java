/*
 * Realm get and set accessors for a favourite's seven columns: the strings type, title, image,
 * action and parameters, plus the ints status and order.
 */
package io.realm;

public interface FavoriteRealmRealmProxyInterface {
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public int realmGet$status();
    public void realmSet$status(int value);
    public String realmGet$image();
    public void realmSet$image(String value);
    public int realmGet$order();
    public void realmSet$order(int value);
    public String realmGet$action();
    public void realmSet$action(String value);
    public String realmGet$parameters();
    public void realmSet$parameters(String value);
}
