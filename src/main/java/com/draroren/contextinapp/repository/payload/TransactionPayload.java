/*
 * Immutable request body holding only the msisdn, which Gson writes under the key "msisdn".
 */
package com.draroren.contextinapp.repository.payload;

import com.google.gson.annotations.SerializedName;

public class TransactionPayload
{
    @SerializedName("msisdn")
    private final String msisdn;

    public TransactionPayload( String msisdn)
    {

        this.msisdn = msisdn;
    }


    public String getMsisdn()
    {
        return msisdn;
    }
}
