/*
 * Realm accessors for an option's two nullable Integer ids, idRelation and idOption.
 */
package io.realm;

public interface ContentOptionsRealmRealmProxyInterface {
    public Integer realmGet$idRelation();
    public void realmSet$idRelation(Integer value);
    public Integer realmGet$idOption();
    public void realmSet$idOption(Integer value);
}
