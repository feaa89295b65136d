/*
 * Gson-read response to a restore pin-code request. toObject calls the inherited isOk() and then
 * wraps the JSON "pincode" value in a RestoreCheck; the params argument is not read.
 */
package com.draroren.contextinapp.repository.payload;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;
import com.draroren.contextinapp.model.RestoreCheck;

public class RequestPinCodeForRestoreResponsePayload extends BaseResponsePayload<RestoreCheck>
{
    /**
     * The JSON key is all lowercase while the field is pinCode; the annotation is what links them.
     */
    @SerializedName("pincode")
    private final String pinCode;

    public RequestPinCodeForRestoreResponsePayload( boolean isOk, String message, String error, String pinCode )
    {
        super( isOk, message, error );
        this.pinCode = pinCode;
    }


    @Override
    public RestoreCheck toObject( String... params ) throws ServicesErrorException
    {
        // Kept outside the try, so whatever isOk() throws propagates instead of being turned into
        // null.
        isOk();

        try
        {
            return new RestoreCheck( getPinCode() );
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
