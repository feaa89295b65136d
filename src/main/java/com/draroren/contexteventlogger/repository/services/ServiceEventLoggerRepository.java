/*
 * Posts a batch of events to the hub and reports the outcome through an Observable. Each call
 * builds a fresh Retrofit service, fills the app, device and language path segments from
 * ContextInfo, and enqueues the request asynchronously with a ServiceCallback given the subject
 * and the response type.
 */
package com.draroren.contexteventlogger.repository.services;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.repository.services.ServiceCallback;
import com.draroren.contexteventlogger.api.EventLoggerApi;
import com.draroren.contexteventlogger.model.Event;
import com.draroren.contexteventlogger.repository.EventLoggerRepository;
import com.draroren.contexteventlogger.repository.payload.EventLoggerResponsePayload;
import com.draroren.contexteventlogger.repository.payload.EventsLoggerPayload;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class ServiceEventLoggerRepository implements EventLoggerRepository {

    @Override
    public Observable<Boolean> addEvent(List<Event> events) {
        PublishSubject<Boolean> publishSubject = PublishSubject.create();
        EventLoggerApi.getServices()
                .sync(
                        ContextInfo.getInstance().getAppIdentifier(),
                        ContextInfo.getInstance().getAppDevice(),
                        ContextInfo.getInstance().getAppLanguage(),
                        new EventsLoggerPayload(events))
                .enqueue(new ServiceCallback<>(publishSubject, EventLoggerResponsePayload.class));
        // The subject is returned before the response arrives; a PublishSubject replays nothing,
        // so callers must subscribe right away to see the result.
        return publishSubject;
    }



}
