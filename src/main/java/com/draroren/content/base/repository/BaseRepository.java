package com.draroren.content.base.repository;

import com.draroren.content.base.model.DrmPassword;

import rx.Observable;

public interface BaseRepository {

    //sends the device's public key; the answer is the DRM password encrypted with it
    Observable<DrmPassword> setPublicKey(String token, String publicKey, String deviceId);

    //registers the device's push token for the user
    Observable<Boolean> setPushToken(String userToken, String pushToken);
}
