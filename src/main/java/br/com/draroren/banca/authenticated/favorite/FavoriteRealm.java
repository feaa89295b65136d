/*
 * Defines the favorite row stored in Realm, holding the same values as Favorite but with the
 * status kept as a plain int and with no primary key. As in BrandRealm, the public getters and
 * setters delegate to the realmGet$/realmSet$ accessors. Those accessors touch the Java fields on
 * an unmanaged instance, and a Realm-managed proxy subclass overrides them to read and write the
 * database.
 */
package br.com.draroren.banca.authenticated.favorite;

import io.realm.FavoriteRealmRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class FavoriteRealm extends RealmObject implements FavoriteRealmRealmProxyInterface {

    private String type;
    private String title;
    /**
     * Stored as an int rather than as the FEATURED_STATUS enum that Favorite carries.
     */
    private int status;
    private String image;
    private int order;
    private String action;
    /**
     * This value is not unique: FavoriteManager.getFavorite matches on it and takes the first row
     * found.
     */
    private String parameters;

    /**
     * Only a managed proxy subclass passes the instanceof check and gets its Realm context
     * injected; a plain new FavoriteRealm() skips it.
     */
    public FavoriteRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public int getStatus() {
        return realmGet$status();
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    public String getImage() {
        return realmGet$image();
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    public int getOrder() {
        return realmGet$order();
    }

    public void setOrder(int order) {
        realmSet$order(order);
    }

    public String getAction() {
        return realmGet$action();
    }

    public void setAction(String action) {
        realmSet$action(action);
    }

    public String getParameters() {
        return realmGet$parameters();
    }

    public void setParameters(String parameters) {
        realmSet$parameters(parameters);
    }

    /**
     * These accessors read and write only the Java fields, and a managed proxy overrides each of
     * them, so code that needs database values must go through them or the getters rather than the
     * fields.
     */
    @Override
    public String realmGet$action() {
        return this.action;
    }

    @Override
    public String realmGet$image() {
        return this.image;
    }

    @Override
    public int realmGet$order() {
        return this.order;
    }

    @Override
    public String realmGet$parameters() {
        return this.parameters;
    }

    @Override
    public int realmGet$status() {
        return this.status;
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }

    @Override
    public String realmGet$type() {
        return this.type;
    }

    @Override
    public void realmSet$action(String action) {
        this.action = action;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$order(int order) {
        this.order = order;
    }

    @Override
    public void realmSet$parameters(String parameters) {
        this.parameters = parameters;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
