/*
 * Reply to password and profile changes, reduced to the base class's result flag.
 */
package com.draroren.contextuserb2c.repository.payload;

import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;

public class ProfileUpdateResponsePayload extends BaseResponsePayload<Boolean> {

    public ProfileUpdateResponsePayload(boolean ok, String extraText, String errorMessage) {
        super(ok, extraText, errorMessage);
    }

    @Override
    public Boolean toObject(String... arguments) throws ServicesErrorException {
        isOk();
        // isOk() sits outside the try so its exception propagates, while any failure in isResult()
        // is printed and turned into a null result.
        try {
            return isResult();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return null;
    }
}
