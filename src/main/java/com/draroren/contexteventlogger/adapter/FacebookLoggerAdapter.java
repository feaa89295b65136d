/*
 * Sends events to the Facebook app events logger created from the given Context, and writes debug
 * log lines when debug mode is set. Extra data is flattened into a Bundle in which every JSON
 * value, nested objects included, is stored as its string form.
 */
package com.draroren.contexteventlogger.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLoggerAdapter extends LoggerAdapter {

    private final Context context;

    private final AppEventsLogger logger;

    public FacebookLoggerAdapter(Context context) {
        this.context = context;
        logger = AppEventsLogger.newLogger(context);
    }

    @Override
    public void logEvent(String type) {
        // A plain event is sent with no parameters.
        logger.logEvent(type);
        if (isDebugMode()) {
            Log.d("TAG", "Event " + type + " Handled");
        }
    }

    @Override
    public void logEvent(String type, JSONObject extraInfo) {
        // A null extraInfo drops the event instead of sending it without parameters.
        if (extraInfo == null) {
            if (isDebugMode()) {
                Log.e("TAG", "extraInfo could not be bull");
            }
            return;
        }
        Bundle eventBundle = new Bundle();
        Iterator<String> keys = extraInfo.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // Values become strings, so the number 3 is sent as "3".
                eventBundle.putString(key, extraInfo.get(key).toString());

            } catch (JSONException e) {
                // A key that fails to read is left out, and the others are still sent.
                if (isDebugMode()) {
                    Log.e("TAG", "Error while setting event json " + e.getMessage());
                }
                e.printStackTrace();
            }
        }
        logger.logEvent(type, eventBundle);

        if (isDebugMode()) {
            Log.d("TAG", "Event " + type + " Handled");
        }
    }
}
