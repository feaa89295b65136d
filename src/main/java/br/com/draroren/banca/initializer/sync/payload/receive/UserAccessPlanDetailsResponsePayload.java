/*
 * Immutable record of one access plan's billing details, read from JSON through Gson annotations.
 * It holds id, status and media codes; sign-in, last-renewal and expiration values kept as raw
 * strings; store and payment operator; a cancellable flag with instructions; price; and renewal
 * period. Every field is final, and the class only exposes values through getters, with no parsing
 * or validation.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;

public class UserAccessPlanDetailsResponsePayload {

    @SerializedName("id")
    private final int id;

    @SerializedName("status")
    private final int status;

    @SerializedName("media")
    private final int media;

    /**
     * The JSON keys here, like "lastrenew", "paymentoperator" and "displayname", are all lowercase
     * with no separators. "cancellationInstructions" is camelCase and "renew_period" uses an
     * underscore, so renaming a field must leave each annotation value exactly as it is.
     */
    @SerializedName("signin")
    private final String signIn;

    @SerializedName("lastrenew")
    private final String lastRenew;

    /**
     * Kept as the raw string from the server. No date format is checked or applied here.
     */
    @SerializedName("expiration")
    private final String expiration;

    @SerializedName("promotional")
    private final boolean promotional;

    @SerializedName("appstore")
    private final String appStore;

    @SerializedName("paymentoperator")
    private final String paymentOperator;

    @SerializedName("cancellable")
    private final boolean cancellable;

    @SerializedName("displayname")
    private final String displayName;

    @SerializedName("cancellationInstructions")
    private final String cancellationInstructions;

    /**
     * Read as a double, so the value is a binary floating-point number, not an exact decimal
     * amount.
     */
    @SerializedName("price")
    private final double price;

    @SerializedName("renew_period")
    private final int renewPeriod;

    /**
     * Parameter order follows field declaration order. Several adjacent parameters share a type
     * (three ints, then several Strings), so a swap would not be caught by the compiler.
     */
    public UserAccessPlanDetailsResponsePayload(int id, int status, int media, String signIn, String lastRenew, String expiration,
                                                boolean promotional, String appStore, String paymentOperator, boolean cancellable, String displayName, String cancellationInstructions,
                                                double price, int renewPeriod) {
        this.id = id;
        this.status = status;
        this.media = media;
        this.signIn = signIn;
        this.lastRenew = lastRenew;
        this.expiration = expiration;
        this.promotional = promotional;
        this.appStore = appStore;
        this.paymentOperator = paymentOperator;
        this.cancellable = cancellable;
        this.displayName = displayName;
        this.cancellationInstructions = cancellationInstructions;
        this.price = price;
        this.renewPeriod = renewPeriod;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getMedia() {
        return media;
    }

    public String getSignIn() {
        return signIn;
    }

    public String getLastRenew() {
        return lastRenew;
    }

    public String getExpiration() {
        return expiration;
    }

    public boolean isPromotional() {
        return promotional;
    }

    public String getAppStore() {
        return appStore;
    }

    public String getPaymentOperator() {
        return paymentOperator;
    }

    public boolean isCancellable() {
        return cancellable;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getCancellationInstructions() {
        return cancellationInstructions;
    }

    public double getPrice() {
        return price;
    }

    public int getRenewPeriod() {
        return renewPeriod;
    }
}
