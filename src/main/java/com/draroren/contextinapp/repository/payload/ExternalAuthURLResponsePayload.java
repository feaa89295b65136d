/*
 * Gson-read response to the external authorization request. The base class holds the ok flag,
 * message and error, and toObject returns the JSON "url" value, ignoring params.
 */
package com.draroren.contextinapp.repository.payload;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;

public class ExternalAuthURLResponsePayload extends BaseResponsePayload<String>
{
    @SerializedName("url")
    private final String url;

    public ExternalAuthURLResponsePayload( boolean isOk, String message, String error, String url)
    {
        super( isOk, message, error );
        this.url = url;
    }


    public String getUrl()
    {
        return url;
    }

    @Override
    public String toObject(String... params) throws ServicesErrorException
    {
        // The return value is discarded. The call stays outside the try, so anything it throws
        // reaches the caller instead of the catch that returns null.
        isOk();

        try
        {
            return getUrl();
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }


}
