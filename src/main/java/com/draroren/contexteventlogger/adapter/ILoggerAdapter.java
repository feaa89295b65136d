/*
 * Contract that each analytics backend implements, for plain events and for events carrying JSON
 * data.
 */
package com.draroren.contexteventlogger.adapter;

import org.json.JSONObject;

public interface ILoggerAdapter {
    void logEvent(String type);
    void logEvent(String type, JSONObject extraInfo);
}
