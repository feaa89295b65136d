/*
 * Receives tracking calls through EventsInterface and forwards them to the LoggerAdapter set by
 * initialize. initialize must first run with a LoggerAdapter. Until then, or while only other
 * BaseEvent types have been passed, each trackEvent call only writes an error to the log and drops
 * the event.
 */
package com.draroren.contexteventlogger;

import android.util.Log;

import com.draroren.content.base.base.BaseEvent;
import com.draroren.content.base.interfaces.EventsInterface;
import com.draroren.contexteventlogger.adapter.LoggerAdapter;

import org.json.JSONObject;

public class EventLoggerModel implements EventsInterface {

    private static final String TAG = "EventLoggerModel";

    private LoggerAdapter logger;



    @Override
    public void initialize(BaseEvent logger) {
        // A wrong type leaves any earlier adapter in place.
        if (!(logger instanceof LoggerAdapter)) {
            Log.e(TAG, "logger should be instance of LoggerAdapter");
            return;
        }
        this.logger = (LoggerAdapter) logger;
    }

    @Override
    public void trackEvent(String type) {
        if (logger == null) {
            Log.e(TAG, "call initialize() before starting logging events");
            return;
        }
        logger.logEvent(type);
    }

    @Override
    public void trackEvent(String type, JSONObject extraInfo) {
        if (logger == null) {
            Log.e(TAG, "call initialize() before starting logging events");
            return;
        }
        logger.logEvent(type, extraInfo);
    }
}
