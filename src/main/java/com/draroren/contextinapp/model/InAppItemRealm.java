package com.draroren.contextinapp.model;

import io.realm.RealmObject;

public class InAppItemRealm extends RealmObject {
    /**
     * The store sku this item refers to
     */
    private String store;
    /**
     * The store sku name
     */
    private String name;
    /**
     * In app purchase item code name
     */
    private String code;
    /**
     * The store sku description
     */
    private String desc;
    /**
     * The content item that is allowed for access once purchased
     */
    private InAppPurchaseObjectRealm object;
    /**
     * The quantity of this item
     */
    private int quantity;
    /**
     * The image illustrating the item
     */
    private String image;
    /**
     * Whether this purchase has recurrence payment associated with it
     */
    private boolean autoRenew;
    /**
     * Whether this purchase has a trial period
     */
    private boolean hasTrial;
    /**
     * How much time the trial period will last
     */
    private int trialPeriod;
    /**
     * How much time the subscription will be actively renewed
     */
    private int renewPeriod;
    /**
     * The price that will be paid for this in app purchase
     */
    private float price;
    /**
     * Whether this item is active to be shown to user
     */
    private boolean active;
    /**
     * The method that is available for user to purchase and gain access to the target object
     */
    private int method;
    /**
     * Any additional instructions displayed to user when the selected method is chosen
     */
    private String instructions;
    /**
     * An additional image uri
     */
    private String additionalImage;

    public InAppItemRealm() {
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public InAppPurchaseObjectRealm getObject() {
        return object;
    }

    public void setObject(InAppPurchaseObjectRealm object) {
        this.object = object;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isAutoRenew() {
        return autoRenew;
    }

    public void setAutoRenew(boolean autoRenew) {
        this.autoRenew = autoRenew;
    }

    public boolean isHasTrial() {
        return hasTrial;
    }

    public void setHasTrial(boolean hasTrial) {
        this.hasTrial = hasTrial;
    }

    public int getTrialPeriod() {
        return trialPeriod;
    }

    public void setTrialPeriod(int trialPeriod) {
        this.trialPeriod = trialPeriod;
    }

    public int getRenewPeriod() {
        return renewPeriod;
    }

    public void setRenewPeriod(int renewPeriod) {
        this.renewPeriod = renewPeriod;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getAdditionalImage() {
        return additionalImage;
    }

    public void setAdditionalImage(String additionalImage) {
        this.additionalImage = additionalImage;
    }
}
