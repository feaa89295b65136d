/*
 * Declares an analytics hook that takes a BaseEvent once, then tracks named events with or without
 * JSON parameters.
 */
package com.draroren.content.base.interfaces;

import com.draroren.content.base.base.BaseEvent;

import org.json.JSONObject;

public interface EventsInterface <T extends BaseEvent> {
    void initialize(T baseEvent);
    void trackEvent(String event, JSONObject params);
    void trackEvent(String event);
}
