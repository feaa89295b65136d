/*
 * Realm record of an int typeId, points and typeDescription plus a synced flag, all reached
 * through getters and setters that forward to realmGet$ and realmSet$ accessors, so a managed
 * proxy subclass can read and write the database instead of the fields.
 */
package com.draroren.contextcontents.model;

import io.realm.RealmObject;
import io.realm.UserPointsRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class UserPointsRealm extends RealmObject implements UserPointsRealmRealmProxyInterface {

    private int typeId;
    /**
     * Plain int stored as given, with no sign or range check; it starts at 0.
     */
    private int points;
    private int typeDescription;
    /**
     * False on a new unmanaged instance; it changes only through setSynced or realmSet$synced.
     */
    private boolean synced;

    public UserPointsRealm() {
        // Only a proxy subclass passes this check and gets its object context injected.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getTypeId() {
        return realmGet$typeId();
    }

    public void setTypeId(int typeId) {
        realmSet$typeId(typeId);
    }

    public int getPoints() {
        return realmGet$points();
    }

    public void setPoints(int points) {
        realmSet$points(points);
    }

    public int getTypeDescription() {
        return realmGet$typeDescription();
    }

    public void setTypeDescription(int typeDescription) {
        realmSet$typeDescription(typeDescription);
    }

    public boolean isSynced() {
        return realmGet$synced();
    }

    /**
     * On a managed object this write needs an open Realm write transaction.
     */
    public void setSynced(boolean synced) {
        realmSet$synced(synced);
    }

    @Override
    public int realmGet$points() {
        return points;
    }

    @Override
    public boolean realmGet$synced() {
        return synced;
    }

    @Override
    public int realmGet$typeDescription() {
        return typeDescription;
    }

    @Override
    public int realmGet$typeId() {
        return typeId;
    }

    @Override
    public void realmSet$points(int points) {
        this.points = points;
    }

    @Override
    public void realmSet$synced(boolean synced) {
        this.synced = synced;
    }

    @Override
    public void realmSet$typeDescription(int typeDescription) {
        this.typeDescription = typeDescription;
    }

    @Override
    public void realmSet$typeId(int typeId) {
        this.typeId = typeId;
    }
}
