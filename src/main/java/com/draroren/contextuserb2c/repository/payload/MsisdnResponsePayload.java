/*
 * Reply to the MSISDN lookup; toObject hands back the parsed msisdn string as is.
 */
package com.draroren.contextuserb2c.repository.payload;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;

public class MsisdnResponsePayload extends BaseResponsePayload<String> {

    @SerializedName("msisdn")
    private final String msisdn;

    public MsisdnResponsePayload(boolean ok, String extraText, String errorMessage, String msisdn) {
        super(ok, extraText, errorMessage);
        this.msisdn = msisdn;
    }

    @Override
    public String toObject(String... arguments) throws ServicesErrorException {
        // No isOk() call is made here, so the msisdn field, null when absent from the reply,
        // reaches the subscriber whatever the ok flag holds.
        return msisdn;
    }
}
