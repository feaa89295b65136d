/*
 * Immutable request body for a direct subscription. Gson writes code, msisdn, pincode and token
 * under keys of the same names. All four constructor arguments are strings in the order code,
 * msisdn, pincode, token, so swapping two of them still compiles.
 */
package com.draroren.contextinapp.repository.payload;

import com.google.gson.annotations.SerializedName;

public class SubscriptionPayload
{
    @SerializedName("code")
    private final String code;

    @SerializedName("msisdn")
    private final String msisdn;

    @SerializedName("pincode")
    private final String pincode;

    @SerializedName("token")
    private final String token;

    public SubscriptionPayload( String code, String msisdn, String pincode , String token)
    {
        this.code = code;
        this.msisdn = msisdn;
        this.pincode = pincode;
        this.token = token;
    }

    public String getCode()
    {
        return code;
    }

    public String getMsisdn()
    {
        return msisdn;
    }

    public String getPincode()
    {
        return pincode;
    }

    public String getToken()
    {
        return token;
    }


}
