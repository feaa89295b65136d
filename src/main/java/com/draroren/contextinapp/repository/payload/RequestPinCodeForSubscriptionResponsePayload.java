/*
 * Gson-read response to a subscription pin-code request. toObject calls the inherited isOk() and
 * then wraps the "pincode" value in a SubscriptionCheck, ignoring params.
 */
package com.draroren.contextinapp.repository.payload;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;
import com.draroren.contextinapp.model.SubscriptionCheck;

public class RequestPinCodeForSubscriptionResponsePayload extends BaseResponsePayload<SubscriptionCheck>
{
    /**
     * Read from the lowercase JSON key "pincode".
     */
    @SerializedName("pincode")
    private final String pinCode;

    public RequestPinCodeForSubscriptionResponsePayload( boolean isOk, String message, String error, String pinCode)
    {
        super( isOk, message, error );
        this.pinCode = pinCode;
    }


    @Override
    public SubscriptionCheck toObject(String... params) throws ServicesErrorException
    {
        // Kept outside the try so that whatever isOk() throws reaches the caller rather than the
        // catch that returns null.
        isOk();

        try
        {
            return new SubscriptionCheck(getPinCode());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public String getPinCode()
    {
        return pinCode;
    }
}
