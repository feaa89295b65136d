package com.draroren.content.base.repository.payload;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.services.ServicesErrorException;

public abstract class BaseResponsePayload<T> {

    @SerializedName("result")
    private final boolean result;

    @SerializedName("code")
    private final String code;

    @SerializedName("message")
    private final String message;

    public BaseResponsePayload(boolean result, String code, String message) {
        this.result = result;
        this.code = code;
        this.message = message;
    }

    /*
     * A refused request comes back with result false and the error code; result false without a code is
     * a plain negative answer, read with isResult()
     */
    public void isOk() throws ServicesErrorException {
        if (!result && code != null && !code.isEmpty()) {
            throw new ServicesErrorException(code, message);
        }
    }

    public boolean isResult() {
        return result;
    }

    public abstract T toObject(String... params) throws ServicesErrorException;
}
