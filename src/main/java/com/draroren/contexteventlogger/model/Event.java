package com.draroren.contexteventlogger.model;

import java.util.Date;

import org.json.JSONObject;

public class Event {

    // Event's type
    private final String type;

    // Event's occurred datetime
    private final Date date;

    // Some Json metadata regards to this event
    private final JSONObject info;

    // user associated with this event (if any)
    private String user;

    public Event(String type, Date date, JSONObject info, String user) {
        this.type = type;
        this.date = date;
        this.info = info;
        this.user = user;
        date.getTime();
    }

    public String getType() {
        return type;
    }

    public Date getDate() {
        return date;
    }

    public JSONObject getInfo() {
        return info;
    }

    public String getUser() {
        return user;
    }
}
