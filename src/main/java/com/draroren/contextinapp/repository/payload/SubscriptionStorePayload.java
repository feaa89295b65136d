/*
 * Immutable request body for subscribing with a store receipt. Gson writes code, receipt, pincode
 * and token under keys of the same names. Unlike SubscriptionPayload it carries a receipt in place
 * of an msisdn, and the constructor order is code, receipt, pincode, token.
 */
package com.draroren.contextinapp.repository.payload;

import com.google.gson.annotations.SerializedName;

public class SubscriptionStorePayload
{
    @SerializedName("code")
    private final String code;

    @SerializedName("receipt")
    private final String receipt;

    @SerializedName("pincode")
    private final String pincode;

    @SerializedName("token")
    private final String token;

    public SubscriptionStorePayload( String code, String receipt, String pincode, String token )
    {
        this.code = code;
        this.receipt = receipt;
        this.pincode = pincode;
        this.token = token;
    }

    public String getCode()
    {
        return code;
    }

    public String getReceipt()
    {
        return receipt;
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
