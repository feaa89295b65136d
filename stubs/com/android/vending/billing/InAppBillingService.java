// Stand-in for the Google Play service behind "com.android.vending.billing.InAppBillingService.BIND": nothing is ever paid; owned purchases are only those a test adds.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingService extends Service {

    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final String PREFS = "com.android.vending.billing";
    private static final String KEY_OWNED = "owned";

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            boolean known = "inapp".equals(type) || "subs".equals(type);
            return apiVersion >= 3 && known ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
        }

        // the buy intent opens the purchase screen, which always ends cancelled (unpaid)
        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Intent purchase = new Intent(InAppBillingService.this, BuyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", RESULT_OK);
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingService.this, 0, purchase,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }

        // This ignores type and continuationToken, so inapp and subs get the same owned list and
        // it never pages. Play lists each type on its own and may return a continuation token.
        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> skus = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            JSONArray owned = readOwned(InAppBillingService.this);
            try {
                for (int i = 0; i < owned.length(); i++) {
                    JSONObject purchase = owned.getJSONObject(i);
                    data.add(purchase.getString("data"));
                    signatures.add(purchase.getString("signature"));
                    skus.add(new JSONObject(purchase.getString("data")).optString("productId"));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", RESULT_OK);
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            bundle.putString("INAPP_CONTINUATION_TOKEN", null);
            return bundle;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    // for tests only: makes the store report a purchase (Play's INAPP_PURCHASE_DATA JSON, with "productId") as owned in this app's data
    public static void addOwnedPurchase(Context context, String purchaseDataJson, String signature) {
        try {
            new JSONObject(purchaseDataJson);
            JSONArray owned = readOwned(context);
            owned.put(new JSONObject().put("data", purchaseDataJson).put("signature", signature));
            prefs(context).edit().putString(KEY_OWNED, owned.toString()).commit();
        } catch (JSONException e) {
            throw new IllegalArgumentException("purchase data is not JSON", e);
        }
    }

    private static JSONArray readOwned(Context context) {
        try {
            return new JSONArray(prefs(context).getString(KEY_OWNED, "[]"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
