package com.draroren.contextinapp.storebilling;

import com.google.gson.annotations.SerializedName;
import com.draroren.contextinapp.model.InAppItem;

/**
 * A Google Play purchase as the billing service returns it (INAPP_PURCHASE_DATA JSON).
 */
public class PurchaseData {

    @SerializedName("productId")
    private final String productId;

    @SerializedName("purchaseToken")
    private final String purchaseToken;

    public PurchaseData(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    // a purchase matches the in-app item whose code is its product id (productList.indexOf(purchaseData))
    @Override
    public boolean equals(Object object) {
        if (productId == null) {
            return false;
        }
        if (object instanceof InAppItem) {
            return productId.equals(((InAppItem) object).getCode());
        }
        return object instanceof PurchaseData && productId.equals(((PurchaseData) object).getProductId());
    }

    @Override
    public int hashCode() {
        return productId != null ? productId.hashCode() : 0;
    }
}
