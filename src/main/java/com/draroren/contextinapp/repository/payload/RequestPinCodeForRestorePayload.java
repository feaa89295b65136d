/*
 * Immutable request body asking for a restore pin code. Gson writes the token and msisdn under the
 * JSON keys "token" and "msisdn".
 */
package com.draroren.contextinapp.repository.payload;

import com.google.gson.annotations.SerializedName;

public class RequestPinCodeForRestorePayload
{

    @SerializedName("token")
    private final String token;

    @SerializedName("msisdn")
    private final String msisdn;

    public RequestPinCodeForRestorePayload( String token, String msisdn)
    {
        this.token = token;
        this.msisdn = msisdn;
    }

    public String getToken()
    {
        return token;
    }

    public String getMsisdn()
    {
        return msisdn;
    }
}
