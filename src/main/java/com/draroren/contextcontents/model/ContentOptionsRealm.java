/*
 * Realm record pairing two nullable Integer ids, idRelation and idOption; the getters and setters
 * pass through the realmGet$ and realmSet$ accessors so a managed proxy can redirect them to the
 * database.
 */
package com.draroren.contextcontents.model;

import io.realm.ContentOptionsRealmRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class ContentOptionsRealm extends RealmObject implements ContentOptionsRealmRealmProxyInterface {

    /**
     * Boxed Integer rather than int, so both ids may be null and start as null on a new unmanaged
     * instance; unboxing a null into an int throws NullPointerException.
     */
    private Integer idRelation;
    private Integer idOption;

    public ContentOptionsRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Integer getIdRelation() {
        return realmGet$idRelation();
    }

    public void setIdRelation(Integer idRelation) {
        realmSet$idRelation(idRelation);
    }

    public Integer getIdOption() {
        return realmGet$idOption();
    }

    public void setIdOption(Integer idOption) {
        realmSet$idOption(idOption);
    }

    @Override
    public Integer realmGet$idOption() {
        return idOption;
    }

    @Override
    public Integer realmGet$idRelation() {
        return idRelation;
    }

    @Override
    public void realmSet$idOption(Integer idOption) {
        this.idOption = idOption;
    }

    @Override
    public void realmSet$idRelation(Integer idRelation) {
        this.idRelation = idRelation;
    }
}
