/*
 * Gson-read response to a subscribe call. toObject runs the inherited isOk() and then returns the
 * JSON "token" value unchanged, ignoring params.
 */
package com.draroren.contextinapp.repository.payload;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;

public class SubscriptionResponsePayload extends BaseResponsePayload<String>
{
    @SerializedName("token")
    private final String token;

    public SubscriptionResponsePayload(boolean isOk, String message, String error, String token)
    {
        super( isOk, message, error );
        this.token = token;
    }


    @Override
    public String toObject(String... params) throws ServicesErrorException
    {
        // Left outside the try so its exceptions reach the caller rather than the catch that
        // returns null.
        isOk();

        try
        {
            return token;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }


}
