/*
 * Realm object holding a purchase's type and id. Getters and setters call the realmGet$/realmSet$
 * accessors rather than the fields. A Realm proxy subclass that overrides those accessors can then
 * read and write the database, while on a plain instance they use the fields directly.
 */
package com.draroren.contextinapp.model;

import io.realm.InAppPurchaseObjectRealmRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class InAppPurchaseObjectRealm extends RealmObject implements InAppPurchaseObjectRealmRealmProxyInterface {
    /**
     * The kind of object the purchase gives access to
     */
    private int type;
    /**
     * The id of that object
     */
    private int id;

    public InAppPurchaseObjectRealm() {
        // Only a proxy instance has an object context to inject; a plain new instance skips this.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    @Override
    public int realmGet$type() {
        return this.type;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public int realmGet$id() {
        return this.id;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }
}
