/*
 * Realm record of four int fields, typeId, parameter, points and typeDescription, read and written
 * through getters and setters that forward to realmGet$ and realmSet$ accessors. Those accessors
 * touch the fields directly on an unmanaged instance, while a managed proxy subclass overrides
 * them to use the stored row.
 */
package com.draroren.contextcontents.model;

import io.realm.ContentPointsRealmRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class ContentPointsRealm extends RealmObject implements ContentPointsRealmRealmProxyInterface {

    private int typeId;
    private int parameter;
    private int points;
    /**
     * typeDescription is stored as an int, not as text; all four fields start at 0 on a new
     * unmanaged instance and are stored without range checks.
     */
    private int typeDescription;

    public ContentPointsRealm() {
        // Only true for a proxy subclass, which needs its object context injected before its
        // accessors are used.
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

    public int getParameter() {
        return realmGet$parameter();
    }

    public void setParameter(int parameter) {
        realmSet$parameter(parameter);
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

    @Override
    public int realmGet$parameter() {
        return parameter;
    }

    @Override
    public int realmGet$points() {
        return points;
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
    public void realmSet$parameter(int parameter) {
        this.parameter = parameter;
    }

    @Override
    public void realmSet$points(int points) {
        this.points = points;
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
