package com.draroren.content.base.repository.payload;

import com.google.gson.annotations.SerializedName;

public class PublicKeyPayload {

    @SerializedName("publicKey")
    private final String publicKey;

    @SerializedName("deviceId")
    private final String deviceId;

    public PublicKeyPayload(String publicKey, String deviceId) {
        this.publicKey = publicKey;
        this.deviceId = deviceId;
    }
}
