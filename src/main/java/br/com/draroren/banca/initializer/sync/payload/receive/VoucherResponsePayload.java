/*
 * Reads a voucher response carrying an action name and its parameter string, and converts them
 * into a VoucherAction after the base response check.
 */
package br.com.draroren.banca.initializer.sync.payload.receive;

import br.com.draroren.banca.authenticated.voucher.VOUCHER_ACTION_TYPE;
import br.com.draroren.banca.authenticated.voucher.VoucherAction;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;

public class VoucherResponsePayload extends BaseResponsePayload<VoucherAction> {

    @SerializedName("action")
    private final String action;
    @SerializedName("actionParams")
    private final String actionParams;

    public VoucherResponsePayload(boolean result, String errorCode, String errorDescription, String action, String actionParams) {
        super(result, errorCode, errorDescription);
        this.action = action;
        this.actionParams = actionParams;
    }

    @Override
    public VoucherAction toObject(String... args) throws ServicesErrorException {
        // Runs the base response check before any parsing; its return value is ignored here.
        isOk();

        try {
            // getEnum maps the action string to an enum; any exception from it or from building
            // the VoucherAction is printed, and null is returned.
            final VOUCHER_ACTION_TYPE actionType = VOUCHER_ACTION_TYPE.getEnum(action);
            return new VoucherAction(actionType, actionParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
