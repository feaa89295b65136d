/*
 * Response to a cancel call that declares no fields of its own. toObject calls the inherited
 * isOk() and returns the inherited isResult() as the Boolean result.
 */
package com.draroren.contextinapp.repository.payload;

import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;

public class SubscriptionCancelResponsePayload extends BaseResponsePayload<Boolean>
{

    public SubscriptionCancelResponsePayload(boolean isOk, String message, String error)
    {
        super( isOk, message, error );
    }


    @Override
    public Boolean toObject(String... params) throws ServicesErrorException
    {
        // Anything thrown here bypasses the catch below.
        isOk();

        try
        {
            return isResult();
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }


}
