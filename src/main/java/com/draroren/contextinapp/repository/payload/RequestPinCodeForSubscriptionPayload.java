/*
 * Immutable request body asking for a subscription pin code. Gson writes the token, msisdn and
 * subscription code under the keys "token", "msisdn" and "code", and the fields are set only by
 * the constructor.
 */
package com.draroren.contextinapp.repository.payload;

import com.google.gson.annotations.SerializedName;

public class RequestPinCodeForSubscriptionPayload
{
    @SerializedName("token")
    private final String token;

    @SerializedName("msisdn")
    private final String msisdn;

    @SerializedName("code")
    private final String code;

    public RequestPinCodeForSubscriptionPayload( String token, String msisdn, String code )
    {
        this.token = token;
        this.msisdn = msisdn;
        this.code = code;
    }

    public String getToken()
    {
        return token;
    }

    public String getMsisdn()
    {
        return msisdn;
    }


    public String getCode()
    {
        return code;
    }


}
