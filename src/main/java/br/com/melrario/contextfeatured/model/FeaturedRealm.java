/*
 * Realm storage form of a featured entry, keyed by id, linking to its stored items and section
 * ids.
 */
package br.com.melrario.contextfeatured.model;

import com.draroren.content.base.database.IntRealm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FeaturedRealm extends RealmObject {

    /**
     * copyToRealmOrUpdate uses this key to replace an existing row with the same id instead of
     * adding a second one.
     */
    @PrimaryKey
    private int id;
    private String title;
    private String type;
    /**
     * Observable section queries leave out entries whose list here is empty.
     */
    private RealmList<FeaturedItemRealm> itemList;
    /**
     * Section ids are wrapped in IntRealm objects, and queries reach each number through the path
     * "sectionList.value".
     */
    private RealmList<IntRealm> sectionList;
    private String action;

    public FeaturedRealm() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public RealmList<FeaturedItemRealm> getItemList() {
        return itemList;
    }

    public void setItemList(RealmList<FeaturedItemRealm> itemList) {
        this.itemList = itemList;
    }

    public RealmList<IntRealm> getSectionList() {
        return sectionList;
    }

    public void setSectionList(RealmList<IntRealm> sectionList) {
        this.sectionList = sectionList;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
