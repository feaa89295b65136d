/*
 * Sends events to Firebase Analytics through the instance obtained from the given Context, and
 * writes debug log lines when debug mode is set. Extra data is flattened into a Bundle of string
 * values, one per JSON key.
 */
package com.draroren.contexteventlogger.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseLoggerAdapter extends LoggerAdapter {

    private final Context context;

    private final FirebaseAnalytics logger;

    public FirebaseLoggerAdapter(Context context) {
        this.context = context;
        logger = FirebaseAnalytics.getInstance(this.context);
    }

    @Override
    public void logEvent(String type) {
        // A plain event is sent with an empty Bundle rather than null.
        Bundle b = new Bundle();
        logger.logEvent(type, b);
        if (isDebugMode()) {
            Log.d("TAG", "Event " + type + " Handled");
        }
    }

    @Override
    public void logEvent(String type, JSONObject extraInfo) {
        // A null extraInfo drops the event instead of sending it with no parameters.
        if (extraInfo == null) {
            if (isDebugMode()) {
                Log.e("TAG", "extraInfo could not be bull");
            }
            return;
        }
        Bundle b = new Bundle();
        Iterator<String> keys = extraInfo.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // toString turns any value, such as the number 3 or a nested object, into a string
                // parameter.
                b.putString(key, extraInfo.get(key).toString());

            } catch (JSONException e) {
                if (isDebugMode()) {
                    Log.e("TAG", "Error while setting event json " + e.getMessage());
                }
                e.printStackTrace();
            }
        }
        logger.logEvent(type, b);

        if (isDebugMode()) {
            Log.d("TAG", "Event " + type + " Handled");
        }
    }
}
