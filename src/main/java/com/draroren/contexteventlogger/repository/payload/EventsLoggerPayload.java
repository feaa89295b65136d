/*
 * Wraps a list of events as the request body, under the JSON key events.
 */
package com.draroren.contexteventlogger.repository.payload;

import com.google.gson.annotations.SerializedName;
import com.draroren.contexteventlogger.model.Event;

import java.util.ArrayList;
import java.util.List;

public class EventsLoggerPayload {
    @SerializedName("events")
    private final List<EventLoggerPayload> eventLoggerPayloadList;


    public EventsLoggerPayload(List<Event> eventList) {
        // A null list leaves the field null, so Gson, built without serializeNulls, omits events;
        // a null element becomes {} since its fields are all null.
        if (eventList != null) {
            eventLoggerPayloadList = new ArrayList<>();
            for (Event event: eventList)
                eventLoggerPayloadList.add(new EventLoggerPayload(event));
        } else {
            eventLoggerPayloadList = null;
        }
    }

    public List<EventLoggerPayload> getEventLoggerPayloadList() {
        return eventLoggerPayloadList;
    }
}
