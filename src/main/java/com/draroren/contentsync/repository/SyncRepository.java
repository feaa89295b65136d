/*
 * Contract for sending a sync payload with a token and device id, with the result delivered as an
 * Observable of a system-context type.
 */
package com.draroren.contentsync.repository;

import com.draroren.content.base.interfaces.SystemContextInterface;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.contentsync.repository.payload.SyncPayloadInterface;

import rx.Observable;

public interface SyncRepository {
    <T extends SystemContextInterface, TT extends BaseResponsePayload> Observable<T>
    sync(String token, String deviceId, SyncPayloadInterface payload, Class<TT> c);
}
