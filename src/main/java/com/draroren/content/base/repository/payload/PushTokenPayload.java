package com.draroren.content.base.repository.payload;

import com.google.gson.annotations.SerializedName;

public class PushTokenPayload {

    @SerializedName("pushToken")
    private final String pushToken;

    public PushTokenPayload(String pushToken) {
        this.pushToken = pushToken;
    }
}
