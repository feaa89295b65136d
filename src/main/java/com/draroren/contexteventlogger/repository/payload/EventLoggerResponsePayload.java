package com.draroren.contexteventlogger.repository.payload;

import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;

/**
 * Wrapper of the response from hub server for Event Logger request.
 * Contains server operation status and will be converted to boolean.
 */
public class EventLoggerResponsePayload extends BaseResponsePayload<Boolean> {

    public EventLoggerResponsePayload(boolean result, String details, String error) {
        super(result, details, error);
    }

    @Override
    public Boolean toObject(String... args) throws ServicesErrorException {
        isOk();
        try {
            if (isResult())
                return true;
            else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
