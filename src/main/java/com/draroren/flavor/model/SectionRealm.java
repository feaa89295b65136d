/*
 * Stores one section as a Realm database row keyed by its id, with the same fields as the plain
 * section model. The public getters and setters never touch the fields directly but go through the
 * realmGet$/realmSet$ accessors. When Realm substitutes a managed proxy subclass, those accessors
 * read and write the stored row. On an unmanaged instance they simply use the fields declared
 * below.
 */
package com.draroren.flavor.model;

import io.realm.RealmObject;
import io.realm.SectionRealmRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class SectionRealm extends RealmObject implements SectionRealmRealmProxyInterface {

    /**
     * Primary key: at most one stored row may carry a given id.
     */
    @PrimaryKey
    private int id;
    private String name;
    private String image;
    private String action;
    private int order;
    private String actionParam;
    private int badgeCounter;

    /**
     * A managed proxy subclass binds itself to its Realm and row here, while a plain instance
     * created with new skips this and keeps its data in its own fields.
     */
    public SectionRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getImage() {
        return realmGet$image();
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    public String getAction() {
        return realmGet$action();
    }

    public void setAction(String action) {
        realmSet$action(action);
    }

    public int getOrder() {
        return realmGet$order();
    }

    public void setOrder(int order) {
        realmSet$order(order);
    }

    public String getActionParam() {
        return realmGet$actionParam();
    }

    public void setActionParam(String actionParam) {
        realmSet$actionParam(actionParam);
    }

    public int getBadgeCounter() {
        return realmGet$badgeCounter();
    }

    public void setBadgeCounter(int badgeCounter) {
        realmSet$badgeCounter(badgeCounter);
    }

    /**
     * These accessor bodies run only on unmanaged instances, since a managed proxy overrides them
     * to work on its stored row instead.
     */
    @Override
    public String realmGet$action() {
        return action;
    }

    @Override
    public String realmGet$actionParam() {
        return actionParam;
    }

    @Override
    public int realmGet$badgeCounter() {
        return badgeCounter;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public int realmGet$order() {
        return order;
    }

    @Override
    public void realmSet$action(String action) {
        this.action = action;
    }

    @Override
    public void realmSet$actionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    @Override
    public void realmSet$badgeCounter(int badgeCounter) {
        this.badgeCounter = badgeCounter;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$order(int order) {
        this.order = order;
    }
}
