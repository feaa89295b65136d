/*
 * Defines the brand row stored in Realm, keyed by an integer id, with a name, description, image,
 * display order and two lists of integers wrapped as IntRealm. The public getters and setters go
 * through the realmGet$/realmSet$ accessors rather than the fields. On an unmanaged instance, such
 * as one BrandRealmConverter builds with new BrandRealm(), those accessors touch the plain fields,
 * while a Realm-managed proxy subclass overrides them to reach the database.
 */
package br.com.draroren.banca.authenticated.brand;

import com.draroren.content.base.database.IntRealm;

import io.realm.BrandRealmRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class BrandRealm extends RealmObject implements BrandRealmRealmProxyInterface {

    /**
     * The primary key lets BrandManager's copyToRealmOrUpdate update the row with a matching id
     * instead of adding a second one.
     */
    @PrimaryKey
    private int id;
    private String name;
    private String description;
    private String image;
    private int order;
    /**
     * Each entry wraps one integer from Brand's section list, and BrandRealmConverter unwraps it
     * again with getValue.
     */
    private RealmList<IntRealm> sectionList;
    private RealmList<IntRealm> categoriesList;

    /**
     * Only a managed proxy subclass passes the instanceof check and gets its Realm context
     * injected; a plain new BrandRealm() skips it.
     */
    public BrandRealm() {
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

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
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

    public RealmList<IntRealm> getSectionList() {
        return realmGet$sectionList();
    }

    public void setSectionList(RealmList<IntRealm> sectionList) {
        realmSet$sectionList(sectionList);
    }

    public RealmList<IntRealm> getCategoriesList() {
        return realmGet$categoriesList();
    }

    public void setCategoriesList(RealmList<IntRealm> categoriesList) {
        realmSet$categoriesList(categoriesList);
    }

    /**
     * These accessors touch only the Java fields, which is all an unmanaged object has; the public
     * getters and setters route through them so that an overriding proxy can redirect every read
     * and write.
     */
    @Override
    public RealmList realmGet$categoriesList() {
        return this.categoriesList;
    }

    @Override
    public String realmGet$description() {
        return this.description;
    }

    @Override
    public int realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$image() {
        return this.image;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public int realmGet$order() {
        return this.order;
    }

    @Override
    public RealmList realmGet$sectionList() {
        return this.sectionList;
    }

    @Override
    public void realmSet$categoriesList(RealmList categoriesList) {
        this.categoriesList = categoriesList;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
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

    @Override
    public void realmSet$sectionList(RealmList sectionList) {
        this.sectionList = sectionList;
    }
}
