/*
 * Drives purchases and restores against the Play Store in-app billing service: constructing an
 * instance binds to the service, and the connection callback stores the binder and reports
 * readiness. buyItem checks support, obtains a buy intent and launches it with request code 1001,
 * so the host must forward its onActivityResult here; restore queries owned purchases directly.
 * Either path parses the purchase JSON with Gson, matches it against the app's product list, then
 * chains server registration, token update and sync before reporting success. The class implements
 * the listener interface itself, so every outcome passes through its own handlers, which record
 * analytics events and then forward to the outer listener; the actionType field decides whether
 * failures are reported as restore or billing errors.
 */
package com.draroren.contextinapp.storebilling;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.Gson;
import com.draroren.content.base.ContextInfo;
import com.draroren.contextinapp.R;
import com.draroren.contextinapp.billing.Billing;
import com.draroren.contextinapp.billing.IN_APP_TYPE;
import com.draroren.contextinapp.model.InAppItem;
import com.draroren.contextinapp.repository.Repository;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class StoreBilling implements Billing, StoreBillingListener {
    /**
     * Billing API version passed to every service call.
     */
    private static final int BILLING_VERSION = 3;
    private static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * Same value as STORE_ERROR's already-owned code; this flow treats it as a non-error.
     */
    private static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

    /**
     * Request code that onActivityResult uses to recognise results of the buy intent.
     */
    private static final int BILLING_REQUEST_CODE = 1001;
    /**
     * Binding is asynchronous, so billingService stays null until onServiceConnected runs; calls
     * made earlier see the service as unavailable.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            billingService = IInAppBillingService.Stub.asInterface(service);
            onStoreServiceInitialized();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the binder makes later support checks and purchase queries fail softly
            // instead of calling a dead service.
            billingService = null;
        }
    };
    private Activity activity;
    private Fragment fragment;
    private IInAppBillingService billingService;
    private StoreBillingListener listener;
    /**
     * Set by buyItem and restore and read by every error path, so it reflects the most recently
     * started flow.
     */
    private ACTION_TYPE actionType;
    /**
     * The item being bought, kept so startBillingIntent can read its code.
     */
    private InAppItem inAppItem;

    private StoreBilling(Activity activity, StoreBillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        onStart();
    }

    /**
     * The activity is taken from the fragment here, so the fragment must already be attached when
     * this constructor runs.
     */
    private StoreBilling(Fragment fragment, StoreBillingListener listener) {
        this.fragment = fragment;
        this.listener = listener;
        this.activity = fragment.getActivity();
        onStart();
    }

    /**
     * Both factories bind to the billing service immediately through onStart; callers own the
     * instance and must call onDestroy to unbind.
     */
    public static StoreBilling storeBillingFromActivity(Activity activity, StoreBillingListener listener) {
        return new StoreBilling(activity, listener);
    }

    public static StoreBilling storeBillingFromFragment(Fragment fragment, StoreBillingListener listener) {
        return new StoreBilling(fragment, listener);
    }

    @Override
    public void buyItem(InAppItem item) {
        if (item == null) {
            // A null item is reported the same way as an unsupported billing type.
            onStoreBillingError(activity.getString(R.string.inapp_subscription_not_support));
            return;
        } else {
            // Set before the support check so any error reported from here on is routed as a
            // billing error.
            actionType = ACTION_TYPE.SUBSCRIPTION;
            try {
                JSONObject propertyValue = new JSONObject().put("code", item.getCode()).put("store", "google");
                ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_START", propertyValue);
            } catch (JSONException e) {
            }

            // item types 2 and 3 are subscriptions, everything else is a one-time purchase
            IN_APP_TYPE inApp_type;
            if (item.getObject().getType() == 3 || item.getObject().getType() == 2) {
                inApp_type = IN_APP_TYPE.BILLING_TYPE_SUBSCRIPTION;
            } else {
                inApp_type = IN_APP_TYPE.BILLING_TYPE_PURCHASE;
            }

            // Returns false while the service is not yet bound, so a purchase attempted before
            // onStoreServiceInitialized fails with the not-supported message.
            if (isBillingSupported(inApp_type)) {
                // Stored only after support is confirmed, because startBillingIntent reads the
                // item from the field rather than from a parameter.
                this.inAppItem = item;
                startBillingIntent(inApp_type);
            } else {
                onStoreBillingError(activity.getString(R.string.inapp_subscription_not_support));
            }
        }
    }

    @Override
    public void restore(IN_APP_TYPE type) {
        // Also reached from handleStoreResponse for an already-owned result, so an interrupted
        // purchase flips actionType to RESTORE and later failures report as restore errors.
        actionType = ACTION_TYPE.RESTORE;
        Bundle ownedItems = getOwnedItems(type);
        // getOwnedItems returns null when the service is unbound or the remote call fails; this
        // branch covers both.
        if (ownedItems != null) {
            try {
                JSONObject propertyValue = new JSONObject().put("store", "google");
                ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_RESTORE_START", propertyValue);
            } catch (JSONException e) {
            }
            // The bundle keys are the ones the billing API uses for the response code, owned SKUs
            // and purchase JSON strings.
            handleStoreOwnedItemsResponse(ownedItems.getInt("RESPONSE_CODE"),
                    ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST"),
                    ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST"),
                    type);
        } else {
            if (type.equals(IN_APP_TYPE.BILLING_TYPE_SUBSCRIPTION)) {
                onStoreRestoreError(activity.getString(R.string.inapp_subscription_invalid_user));
            } else {
                // onStoreRestoreError skips analytics tracking for this particular message.
                onStoreRestoreError(activity.getString(R.string.inapp_purchase_invalid_user));
            }
        }
    }

    private void startBillingIntent(IN_APP_TYPE inApp_type) {
        // Does nothing when the service is unbound or no item was stored, and no callback fires in
        // that case.
        if (billingService != null && inAppItem != null) {
            Bundle billingBundle;
            if (inApp_type.equals(IN_APP_TYPE.BILLING_TYPE_SUBSCRIPTION)) {
                billingBundle = getIntentBundleForSubscription(inAppItem.getCode());
            } else {
                billingBundle = getIntentBundleForPurchase(inAppItem.getCode());
            }
            PendingIntent pendingIntent = billingBundle.getParcelable("BUY_INTENT");
            try {
                // A fragment launches the intent sender itself so the result is delivered to that
                // fragment's onActivityResult; otherwise the activity receives it.
                if (fragment != null) {
                    fragment.startIntentSenderForResult(pendingIntent.getIntentSender(),
                            BILLING_REQUEST_CODE, new Intent(), 0, 0, 0, null);
                } else {
                    activity.startIntentSenderForResult(pendingIntent.getIntentSender(),
                            BILLING_REQUEST_CODE, new Intent(), 0, 0, 0);
                }
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isBillingSupported(IN_APP_TYPE inApp_type) {
        if (billingService != null) {
            try {
                // The type name string is what the service expects (for example for subscriptions
                // versus one-time items); only a zero result counts as supported.
                int result = billingService.isBillingSupported(BILLING_VERSION, activity.getPackageName(), inApp_type.getName());
                return result == BILLING_RESPONSE_RESULT_OK;
            } catch (RemoteException e) {
                // A failed remote call falls through to false, treated the same as unsupported.
                e.printStackTrace();
            }
        }
        return false;
    }

    private void handleStoreOwnedItemsResponse(int responseCode, List<String> ownedSkus, List<String> inAppPurchaseDataList, IN_APP_TYPE type) {
        // A successful query with an empty SKU list goes to the else branch, where code 0 maps to
        // the EMPTY error message.
        if (responseCode == BILLING_RESPONSE_RESULT_OK && ownedSkus.size() > 0) {
            List<PurchaseData> purchaseDataItems = new ArrayList<>();
            final List<InAppItem> purchaseInAppItemList = new ArrayList<>();
            // The app's known products, from the in-app manager; null means they have not been
            // loaded.
            final List<InAppItem> productList = ContextInfo.getInstance().getInAppManager().getInAppList();
            if (productList == null) {
                if (type.equals(IN_APP_TYPE.BILLING_TYPE_SUBSCRIPTION)) {
                    onStoreRestoreError(activity.getString(R.string.inapp_subscription_invalid_user));
                } else {
                    onStoreRestoreError(activity.getString(R.string.inapp_purchase_invalid_user));
                }
                return;
            }
            // Every purchase is parsed and kept for the server, but only purchases that match a
            // known product appear in the success list handed to the listener.
            for (String data : inAppPurchaseDataList) {
                PurchaseData purchaseData = parsePurchaseData(data);
                purchaseDataItems.add(purchaseData);
                // List.indexOf calls purchaseData.equals on each InAppItem, so matching depends on
                // how PurchaseData defines equality against products.
                int index = productList.indexOf(purchaseData);
                if (index != -1) {
                    purchaseInAppItemList.add(productList.get(index));
                }
            }
            // sendDataToServer reports only the first purchase, and the success callback runs only
            // after the server, token and sync steps all succeed.
            sendDataToServer(purchaseDataItems, new Runnable() {
                @Override
                public void run() {
                    onStoreRestoreSuccess(purchaseInAppItemList);
                }
            });
        } else {
            // A non-zero response code is translated into a localised message, for example 2
            // becomes the service-unavailable text.
            STORE_ERROR error = STORE_ERROR.getEnum(responseCode);
            onStoreRestoreError(error.getError(activity));
        }
    }

    private PurchaseData parsePurchaseData(String data) {
        return new Gson().fromJson(data, PurchaseData.class);
    }

    private Bundle getOwnedItems(IN_APP_TYPE type) {
        if (billingService != null) {
            try {
                // The trailing null is the continuation token, so this asks for the first page of
                // owned purchases.
                return billingService.getPurchases(BILLING_VERSION, activity.getPackageName(), type.getName(), null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns true only for this class's request code, letting the host pass unrelated results on;
     * the result code is read but handleStoreResponse decides only by the billing response code.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (BILLING_REQUEST_CODE == requestCode) {
            // A missing RESPONSE_CODE extra defaults to 0, the same as success.
            int billingResponceCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            handleStoreResponse(resultCode, billingResponceCode, purchaseData);
            return true;
        }
        return false;
    }

    private void handleStoreResponse(int resultCode, int billingResponceCode, String purchaseData) {
        // Codes 0 and 7 both continue; any other code becomes an error routed by actionType.
        if (billingResponceCode == 0 || billingResponceCode == BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
            // An already-owned answer without purchase data has nothing to register, so the owned
            // subscriptions are fetched through restore instead.
            if (billingResponceCode == BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED && purchaseData == null) {
                restore(IN_APP_TYPE.BILLING_TYPE_SUBSCRIPTION);
            } else {
                final List<InAppItem> productList = ContextInfo.getInstance().getInAppManager().getInAppList();
                if (productList == null) {
                    switch (actionType) {
                        case RESTORE:
                            onStoreRestoreError(activity.getString(R.string.inapp_subscription_error_not_found));
                            break;
                        default:
                            onStoreBillingError(activity.getString(R.string.inapp_subscription_error_not_found));
                            break;
                    }
                    return;
                }
                List<PurchaseData> purchaseDataItems = new ArrayList<>();
                // Wrapped in a list so the same sendDataToServer path serves both single purchases
                // and restores.
                purchaseDataItems.add(parsePurchaseData(purchaseData));
                int index = productList.indexOf(purchaseDataItems.get(0));
                // A purchase that matches no known product is reported as not found, and nothing
                // is sent to the server.
                if (index == -1) {
                    switch (actionType) {
                        case RESTORE:
                            onStoreRestoreError(activity.getString(R.string.inapp_subscription_error_not_found));
                            break;
                        default:
                            onStoreBillingError(activity.getString(R.string.inapp_subscription_error_not_found));
                            break;
                    }
                    return;
                }
                // Local copy shadows the field so the success callback reports the product matched
                // from the purchase, not necessarily the one passed to buyItem.
                final InAppItem inAppItem = productList.get(index);

                sendDataToServer(purchaseDataItems, new Runnable() {
                    @Override
                    public void run() {
                        onStoreBillingSuccess(inAppItem);
                    }
                });
            }
        } else {
            switch (actionType) {
                case RESTORE:
                    onStoreRestoreError(STORE_ERROR.getEnum(billingResponceCode).getError(activity));
                    break;
                default:
                    onStoreBillingError(STORE_ERROR.getEnum(billingResponceCode).getError(activity));
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        // Explicit package plus the billing bind action, so only the Play Store's billing service
        // is bound; the result arrives through serviceConnection.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private Bundle getIntentBundleForSubscription(String code) {
        try {
            // The developer payload comes from the base manager and is attached to the purchase by
            // the store.
            return billingService.getBuyIntent(BILLING_VERSION, activity.getPackageName(), code,
                    IN_APP_TYPE.BILLING_TYPE_SUBSCRIPTION.getName(), ContextInfo.getInstance().getBaseManager().getDeveloperPayload());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A failed remote call yields null, which startBillingIntent does not check before reading
        // BUY_INTENT.
        return null;
    }

    private Bundle getIntentBundleForPurchase(String code) {
        try {
            return billingService.getBuyIntent(BILLING_VERSION, activity.getPackageName(), code,
                    IN_APP_TYPE.BILLING_TYPE_PURCHASE.getName(), ContextInfo.getInstance().getBaseManager().getDeveloperPayload());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only the first purchase's product id and purchase token are sent, with an empty phone and
     * null order id and package name; the user must be logged in because the token is read from
     * the current user.
     */
    private void sendDataToServer(List<PurchaseData> purchaseDataItems, Runnable callback) {
        Repository.with().forInApp().
                subscribeOnPlayStore(
                        ContextInfo.getInstance().getUserManager().getUser().getToken(),
                        "",
                        purchaseDataItems.get(0).getProductId(),
                        purchaseDataItems.get(0).getPurchaseToken(),
                        null, null

                ).subscribe(onServerSentSubscribe(callback), onError());
    }

    private Action1<String> onServerSentSubscribe(final Runnable callback) {
        return new Action1<String>() {
            @Override
            public void call(String token) {
                // The server answer is stored as the new user token before syncing, so sync runs
                // with the updated credentials.
                ContextInfo.getInstance().getUserManager().setUserToken(token).
                        subscribe(onTokenUpdate(callback), onError());
            }
        };
    }

    private Action1<Boolean> onTokenUpdate(final Runnable callback) {
        return new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // Sync starts only after the token update emits; the emitted Boolean is not
                // checked here.
                ContextInfo.getInstance().getSyncManager().sync().subscribe(onSyncSubscribe(callback), onError());
            }
        };
    }

    private Action1<Boolean> onSyncSubscribe(final Runnable callback) {
        return new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // A false sync result ends the chain silently: neither the success callback nor an
                // error is reported.
                if (aBoolean && callback != null) {
                    callback.run();
                }
            }
        };
    }

    /**
     * Shared by all three steps of the server chain, so any failure in registration, token update
     * or sync produces the same default message, routed by actionType.
     */
    private Action1<Throwable> onError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                switch (actionType) {
                    case RESTORE:
                        onStoreRestoreError(activity.getString(R.string.inapp_subscription_error_default));
                        break;
                    default:
                        onStoreBillingError(activity.getString(R.string.inapp_subscription_error_default));
                        break;
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        // Must pair with the bind in onStart; the service connection field is reused for both
        // calls.
        activity.unbindService(serviceConnection);
    }

    @Override
    public void onStoreBillingSuccess(InAppItem inAppItem) {
        try {
            JSONObject propertyValue = new JSONObject().put("result", "subscribed");
            ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_RESULT", propertyValue);
        } catch (JSONException e) {
        }

        if (listener != null) {
            listener.onStoreBillingSuccess(inAppItem);
        }
    }

    @Override
    public void onStoreRestoreSuccess(final List<InAppItem> inAppItems) {
        try {
            JSONObject propertyValue = new JSONObject().put("result", "restored");
            ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_RESTORE_RESULT", propertyValue);
        } catch (JSONException e) {
        }

        if (listener != null) {
            listener.onStoreRestoreSuccess(inAppItems);
        }
    }

    @Override
    public void onStoreRestoreError(String error) {
        // Compares resolved message text, so a restore for one-time purchases with no service
        // connection is forwarded but not tracked as a failure.
        if (!error.equals(activity.getString(R.string.inapp_purchase_invalid_user))) {
            try {
                JSONObject propertyValue = new JSONObject().put("result", "failed");
                ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_RESTORE_RESULT", propertyValue);
            } catch (JSONException e) {
            }
        }
        if (listener != null) {
            listener.onStoreRestoreError(error);
        }
    }

    @Override
    public void onStoreBillingError(String error) {
        // Every billing error is tracked, unlike restore errors.
        try {
            JSONObject propertyValue = new JSONObject().put("result", "failed");
            ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_RESULT", propertyValue);
        } catch (JSONException e) {
        }

        if (listener != null) {
            listener.onStoreBillingError(error);
        }
    }

    @Override
    public void onStoreServiceInitialized() {
        if (listener != null) {
            listener.onStoreServiceInitialized();
        }
    }
}
