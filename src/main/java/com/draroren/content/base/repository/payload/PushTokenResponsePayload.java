package com.draroren.content.base.repository.payload;

import com.draroren.content.base.repository.services.ServicesErrorException;

public class PushTokenResponsePayload extends BaseResponsePayload<Boolean> {

    public PushTokenResponsePayload(boolean result, String code, String message) {
        super(result, code, message);
    }

    @Override
    public Boolean toObject(String... params) throws ServicesErrorException {
        isOk();
        return isResult();
    }
}
