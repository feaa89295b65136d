/*
 * Immutable description of one purchasable in-app item: store SKU, display text, the target
 * object, pricing, renewal and trial settings, and how the user gets access. It is Parcelable, so
 * it can be passed inside Android Bundles and Intents. The public constructor and the Parcel
 * constructor fill the same final fields. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, and CREATOR connects the Parcel constructor to the framework.
 */
package com.draroren.contextinapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.draroren.content.base.base.BaseInApp;

public class InAppItem extends BaseInApp implements Parcelable {

    private final String store;
    private final String name;
    private final String code;
    private final String desc;
    /**
     * Written with writeValue and read with readValue, so a null object survives a parcel round
     * trip as null.
     */
    private final InAppPurchaseObject object;
    private final int quantity;
    private final String image;
    private final boolean autoRenew;
    private final boolean hasTrial;
    private final int trialPeriod;
    private final int renewPeriod;
    private final float price;
    private final boolean active;
    /**
     * writeToParcel calls method.ordinal(), so this field must be non-null before the item is
     * parceled.
     */
    private final METHOD method;
    private final String instructions;
    private final String additionalImage;

    public InAppItem(String store, String name, String code, String desc, InAppPurchaseObject object, int quantity, String image, boolean autoRenew, boolean hasTrial, int trialPeriod, int renewPeriod, float price, boolean active, METHOD method, String instructions, String additionalImage) {
        this.store = store;
        this.name = name;
        this.code = code;
        this.desc = desc;
        this.object = object;
        this.quantity = quantity;
        this.image = image;
        this.autoRenew = autoRenew;
        this.hasTrial = hasTrial;
        this.trialPeriod = trialPeriod;
        this.renewPeriod = renewPeriod;
        this.price = price;
        this.active = active;
        this.method = method;
        this.instructions = instructions;
        this.additionalImage = additionalImage;
    }

    public String getStore() {
        return store;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public InAppPurchaseObject getObject() {
        return object;
    }

    public String getDesc() {
        return desc;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getImage() {
        return image;
    }

    public boolean isAutoRenew() {
        return autoRenew;
    }

    public boolean isHasTrial() {
        return hasTrial;
    }

    public int getTrialPeriod() {
        return trialPeriod;
    }

    public int getRenewPeriod() {
        return renewPeriod;
    }

    public float getPrice() {
        return price;
    }

    public boolean isActive() {
        return active;
    }

    public METHOD getMethod() {
        return method;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getAdditionalImage() {
        return additionalImage;
    }

    /**
     * Parcels store these constants by ordinal, so reordering or inserting constants changes how
     * parcels written earlier decode.
     */
    public enum METHOD {
        PINCODE, EXTERNAL_WEB_PAGE, UNKNOWN
    }

    /**
     * The reads must follow writeToParcel field by field, because a Parcel is a plain sequence
     * with no field names. Swapping two reads would silently assign one field's value to another.
     */
    protected InAppItem(Parcel in) {
        store = in.readString();
        name = in.readString();
        code = in.readString();
        desc = in.readString();
        // The class loader of InAppPurchaseObject lets readValue locate that class's CREATOR when
        // it rebuilds the nested object.
        object = (InAppPurchaseObject) in.readValue(InAppPurchaseObject.class.getClassLoader());
        quantity = in.readInt();
        image = in.readString();
        // Booleans travel as single bytes, 1 or 0. Any non-zero byte reads back as true.
        autoRenew = in.readByte() != 0;
        hasTrial = in.readByte() != 0;
        trialPeriod = in.readInt();
        renewPeriod = in.readInt();
        price = in.readFloat();
        active = in.readByte() != 0;
        // The stored int indexes values(). For example, EXTERNAL_WEB_PAGE is written as 1 and read
        // back as values()[1]. An int outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        method = METHOD.values()[in.readInt()];
        instructions = in.readString();
        additionalImage = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(store);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(desc);
        dest.writeValue(object);
        dest.writeInt(quantity);
        dest.writeString(image);
        dest.writeByte((byte) (autoRenew ? 1 : 0));
        dest.writeByte((byte) (hasTrial ? 1 : 0));
        dest.writeInt(trialPeriod);
        dest.writeInt(renewPeriod);
        dest.writeFloat(price);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeInt(method.ordinal());
        dest.writeString(instructions);
        dest.writeString(additionalImage);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<InAppItem> CREATOR = new Parcelable.Creator<InAppItem>() {
        @Override
        public InAppItem createFromParcel(Parcel in) {
            return new InAppItem(in);
        }

        @Override
        public InAppItem[] newArray(int size) {
            return new InAppItem[size];
        }
    };
}
