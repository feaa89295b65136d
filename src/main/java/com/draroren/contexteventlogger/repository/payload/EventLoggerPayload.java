/*
 * Flattens one Event into a per-event entry of the request body, with every field a string;
 * @SerializedName fixes the JSON keys over any Gson naming policy.
 */
package com.draroren.contexteventlogger.repository.payload;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.utils.DateUtils;
import com.draroren.contexteventlogger.model.Event;

public class EventLoggerPayload {

    @SerializedName("type")
    private final String type;

    @SerializedName("date")
    private final String date;

    @SerializedName("info")
    private final String info;

    @SerializedName("user")
    private final String user;


    /**
     * A null event yields an entry with all four fields null.
     */
    public EventLoggerPayload(Event event) {
        if (event == null) {
            type = null;
            date = null;
            info = null;
            user = null;
            return;
        }
        if (event.getType() != null)
            type = event.getType();
        else
            type = null;

        // Guarded because formatting a null date would throw.
        if(event.getDate() != null)
            date = DateUtils.getStringFromDate(event.getDate());
        else
            date = null;

        // The JSON metadata is sent as its string text, so the server sees info as a quoted string
        // rather than a nested object.
        if(event.getInfo() != null)
            info = event.getInfo().toString();
        else
            info = null;

        if(event.getUser() != null)
            user = event.getUser();
        else
            user = null;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getInfo() {
        return info;
    }

    public String getUser() {
        return user;
    }
}
