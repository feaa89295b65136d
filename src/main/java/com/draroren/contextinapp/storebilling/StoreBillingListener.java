/*
 * Receives store billing outcomes: a purchased item or the SKU that failed, service readiness, and
 * restored items or a restore error.
 */
package com.draroren.contextinapp.storebilling;

import com.draroren.contextinapp.model.InAppItem;

import java.util.List;

public interface StoreBillingListener {
    void onStoreBillingError(String sku);
    void onStoreBillingSuccess(InAppItem item);
    void onStoreServiceInitialized();
    void onStoreRestoreSuccess(List<InAppItem> itemList);
    void onStoreRestoreError(String error);
}
