/*
 * Realm storage form of a featured item, holding the same fields as FeaturedItem through getters
 * and setters Realm can manage.
 */
package br.com.melrario.contextfeatured.model;

import io.realm.RealmObject;

/**
 * Has no primary key; these rows are reached only through FeaturedRealm.itemList and are deleted
 * by class in FeaturedManager.
 */
public class FeaturedItemRealm extends RealmObject {

    private String title;
    private String subTitle;
    private String tag;
    private String imageUrl;
    private String action;
    private String parameters;
    private int contents;
    /**
     * Realm fields cannot hold enum values directly, so status is kept as an int and turned into
     * FEATURED_STATUS by the code that converts it.
     */
    private int status;

    /**
     * Realm needs a public no-argument constructor to create managed instances.
     */
    public FeaturedItemRealm() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public int getContents() {
        return contents;
    }

    public void setContents(int contents) {
        this.contents = contents;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
