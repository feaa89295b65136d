/*
 * Realm accessors for a stored section: id, name, image, action, order, actionParam and
 * badgeCounter. id, order and badgeCounter are ints and the rest are strings.
 */
package io.realm;

public interface SectionRealmRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$image();
    public void realmSet$image(String value);
    public String realmGet$action();
    public void realmSet$action(String value);
    public int realmGet$order();
    public void realmSet$order(int value);
    public String realmGet$actionParam();
    public void realmSet$actionParam(String value);
    public int realmGet$badgeCounter();
    public void realmSet$badgeCounter(int value);
}
