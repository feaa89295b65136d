/*
 * Sends a sync payload through the Retrofit service and hands the asynchronous reply to a
 * ServiceCallback, which reaches callers through a subject.
 */
package com.draroren.contentsync.repository.services;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.interfaces.SystemContextInterface;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServiceCallback;
import com.draroren.contentsync.api.ContentApi;
import com.draroren.contentsync.repository.SyncRepository;
import com.draroren.contentsync.repository.payload.SyncPayloadInterface;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.subjects.PublishSubject;

public class ServiceSyncRepository implements SyncRepository{
    @Override
    public <T extends SystemContextInterface, TT extends BaseResponsePayload>
    Observable<T> sync(String token, String deviceId, SyncPayloadInterface payload, Class<TT> c) {
        // A PublishSubject delivers only to subscribers present when an item arrives, so the
        // caller must subscribe before the enqueued response is handled.
        PublishSubject<T> subject = PublishSubject.create();
        // App, device and language come from ContextInfo, while deviceId only reaches the
        // callback; the body is the payload's JSON text.
        ContentApi
                .getServices()
                .sync(
                        ContextInfo.getInstance().getAppIdentifier(),
                        ContextInfo.getInstance().getAppDevice(),
                        ContextInfo.getInstance().getAppLanguage(),
                        token,
                        RequestBody.create(MediaType.parse("application/json"), payload.toJson())
                )
                .enqueue(new ServiceCallback(subject, c, token, deviceId));

        return subject;
    }

}
