package com.draroren.content.base.repository.payload;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.model.DrmPassword;
import com.draroren.content.base.repository.services.ServicesErrorException;

public class PublicKeyResponsePayload extends BaseResponsePayload<DrmPassword> {

    // the DRM password encrypted with the device's RSA public key, Base64
    @SerializedName("password")
    private final String password;

    public PublicKeyResponsePayload(boolean result, String code, String message, String password) {
        super(result, code, message);
        this.password = password;
    }

    @Override
    public DrmPassword toObject(String... params) throws ServicesErrorException {
        isOk();

        if (!isResult() || password == null || password.isEmpty()) {
            throw new ServicesErrorException("", "public key not accepted");
        }
        return new DrmPassword(password);
    }
}
