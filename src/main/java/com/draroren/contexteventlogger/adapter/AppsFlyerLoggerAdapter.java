/*
 * Sends events to AppsFlyer through the AppsFlyerLib instance and Context given to the
 * constructor, and writes debug log lines when debug mode is set on the base adapter. For events
 * with extra data, each JSON field is copied into a map that becomes the event's values.
 */
package com.draroren.contexteventlogger.adapter;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsFlyerLoggerAdapter extends LoggerAdapter {

    private final Context context;

    private final AppsFlyerLib logger;

    public AppsFlyerLoggerAdapter(Context context, AppsFlyerLib logger) {
        this.context = context;
        this.logger = logger;
    }

    @Override
    public void logEvent(String type) {
        // A plain event is sent with null values.
        logger.trackEvent(context, type, null);
        if (isDebugMode()) {
            Log.d("TAG", "Event " + type + " Handled");
        }
    }

    @Override
    public void logEvent(String type, JSONObject extraInfo) {
        // A null extraInfo drops the event entirely instead of sending it without values.
        if (extraInfo == null) {
            if (isDebugMode()) {
                Log.e("TAG", "extraInfo could not be bull");
            }
            return;
        }
        Map<String, Object> eventValues = new HashMap<>();
        Iterator<String> keys = extraInfo.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                eventValues.put(key, extraInfo.get(key));
            } catch (JSONException e) {
                if (isDebugMode()) {
                    Log.e("TAG", "Error while setting event json " + e.getMessage());
                }
                e.printStackTrace();
            }
        }
        logger.trackEvent(context, type, eventValues);
        if (isDebugMode()) {
            Log.d("TAG", "Event " + type + " Handled");
        }
    }
}
