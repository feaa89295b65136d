/*
 * Gson-read response to a transaction check. toObject runs the inherited isOk() and wraps the JSON
 * "subscribed" flag in a TransactionCheck, ignoring params.
 */
package com.draroren.contextinapp.repository.payload;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;
import com.draroren.contextinapp.model.TransactionCheck;

public class TransactionResponsePayload extends BaseResponsePayload<TransactionCheck>
{

    /**
     * This is a primitive boolean, so the value passed to TransactionCheck can never be null.
     */
    @SerializedName("subscribed")
    private final boolean subscribed;
    
    public TransactionResponsePayload(boolean isOk, String message, String error, boolean subscribed)
    {
        super( isOk, message, error );
        this.subscribed = subscribed;
    }

    @Override
    public TransactionCheck toObject(String... params) throws ServicesErrorException
    {
        // Kept outside the try, so its exceptions reach the caller.
        isOk();

        try
        {
            return new TransactionCheck( subscribed );
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }


}
