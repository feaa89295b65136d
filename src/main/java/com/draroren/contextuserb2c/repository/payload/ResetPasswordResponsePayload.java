/*
 * Reply to a password reset, reduced to the base class's result flag.
 */
package com.draroren.contextuserb2c.repository.payload;

import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;

public class ResetPasswordResponsePayload extends BaseResponsePayload<Boolean> {

    public ResetPasswordResponsePayload(boolean ok, String extraText, String errorMessage, String token, int id) {
        super(ok, extraText, errorMessage);
    }

    @Override
    public Boolean toObject(String... arguments) throws ServicesErrorException {
        // Exceptions from both isOk() and isResult() propagate to ServiceUserCallback, which
        // reports them through onError.
        isOk();
        return isResult();

    }
}
