package com.draroren.contexteventlogger.repository;

import com.draroren.contexteventlogger.model.Event;

import java.util.List;

import rx.Observable;

public interface EventLoggerRepository {
    /**
     * Adding user's event to the log server.
     * @param events Given a list of event to post to the server.
     * @return An Observable wrapping operation status.
     */
    Observable<Boolean> addEvent(List<Event> events);

}
