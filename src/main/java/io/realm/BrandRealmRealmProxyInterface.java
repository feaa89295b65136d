/*
 * Declares the paired accessors a brand Realm model implements; besides its scalar fields it holds
 * two lists of IntRealm rows, each read and replaced as a whole RealmList value.
 */
package io.realm;

import com.draroren.content.base.database.IntRealm;

public interface BrandRealmRealmProxyInterface {
    public int realmGet$id();
    public String realmGet$name();
    public String realmGet$description();
    public int realmGet$order();
    public String realmGet$image();
    public RealmList<IntRealm> realmGet$sectionList();
    public RealmList<IntRealm> realmGet$categoriesList();
    public void realmSet$id(int value);
    public void realmSet$name(String value);
    public void realmSet$description(String value);
    public void realmSet$order(int value);
    public void realmSet$image(String value);
    public void realmSet$sectionList(RealmList<IntRealm> value);
    public void realmSet$categoriesList(RealmList<IntRealm> value);
}
