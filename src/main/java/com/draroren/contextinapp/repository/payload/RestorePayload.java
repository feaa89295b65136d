/*
 * Immutable request body for a restore. Gson writes msisdn, pincode and token under keys of the
 * same names. The constructor takes three strings in that order, so swapped arguments still
 * compile.
 */
package com.draroren.contextinapp.repository.payload;

import com.google.gson.annotations.SerializedName;

public class RestorePayload
{
    @SerializedName("msisdn")
    private final String msisdn;

    @SerializedName("pincode")
    private final String pincode;

    @SerializedName("token")
    private final String token;

    public RestorePayload( String msisdn, String pincode, String token )
    {
        this.msisdn = msisdn;
        this.pincode = pincode;
        this.token = token;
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
