package com.draroren.content.base.repository.services;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.api.BaseApi;
import com.draroren.content.base.model.DrmPassword;
import com.draroren.content.base.repository.BaseRepository;
import com.draroren.content.base.repository.payload.PublicKeyPayload;
import com.draroren.content.base.repository.payload.PublicKeyResponsePayload;
import com.draroren.content.base.repository.payload.PushTokenPayload;
import com.draroren.content.base.repository.payload.PushTokenResponsePayload;

import rx.Observable;
import rx.subjects.PublishSubject;

public class ServiceBaseRepository implements BaseRepository {

    @Override
    public Observable<DrmPassword> setPublicKey(String token, String publicKey, String deviceId) {
        PublishSubject<DrmPassword> publishSubject = PublishSubject.create();

        BaseApi.getServices().setPublicKey(ContextInfo.getInstance().getAppIdentifier(), ContextInfo.getInstance().getAppDevice(), ContextInfo.getInstance().getAppLanguage(), token, new PublicKeyPayload(publicKey, deviceId)).enqueue(new ServiceCallback<>(publishSubject, PublicKeyResponsePayload.class));

        return publishSubject;
    }

    @Override
    public Observable<Boolean> setPushToken(String userToken, String pushToken) {
        PublishSubject<Boolean> publishSubject = PublishSubject.create();

        BaseApi.getServices().setPushToken(ContextInfo.getInstance().getAppIdentifier(), ContextInfo.getInstance().getAppDevice(), ContextInfo.getInstance().getAppLanguage(), userToken, new PushTokenPayload(pushToken)).enqueue(new ServiceCallback<>(publishSubject, PushTokenResponsePayload.class));

        return publishSubject;
    }
}
