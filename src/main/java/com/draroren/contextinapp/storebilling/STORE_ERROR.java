/*
 * Maps integer billing response codes to user-facing error messages: each constant holds an
 * Android string resource id, getEnum turns a numeric code into a constant and getError resolves
 * that constant's text against a Context. Codes 0 through 8 each have their own constant, and any
 * other value falls back to an unknown-error constant, so getEnum never returns null.
 */
package com.draroren.contextinapp.storebilling;

import android.content.Context;

import com.draroren.contextinapp.R;

public enum STORE_ERROR {
    BILLING_RESPONSE_RESULT_EMPTY(R.string.billing_response_result_empty),
    BILLING_RESPONSE_RESULT_USER_CANCELED(R.string.billing_response_result_user_canceled),
    BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE(R.string.billing_response_result_service_unavailable),
    BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE(R.string.billing_response_result_billing_unavailable),
    BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE(R.string.billing_response_result_item_unavailable),
    BILLING_RESPONSE_RESULT_DEVELOPER_ERROR(R.string.billing_response_result_developer_error),
    BILLING_RESPONSE_RESULT_ERROR(R.string.billing_response_result_error),
    BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED(R.string.billing_response_result_item_already_owned),
    BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED(R.string.billing_response_result_item_not_owned),
    BILLING_RESPONSE_RESULT_UNKNOWN(R.string.billing_response_result_unknown);

    /**
     * Android string resource id, resolved lazily so the message follows the Context's current
     * locale.
     */
    private int errorResource;

    STORE_ERROR(int errorResource) {
        this.errorResource = errorResource;
    }

    /**
     * Requires a non-null Context; the text is looked up on every call rather than cached.
     */
    public String getError(Context context) {
        return context.getString(errorResource);
    }

    /**
     * Converts a raw response code by position, for example 7 yields
     * BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED; code 0 maps to BILLING_RESPONSE_RESULT_EMPTY,
     * which StoreBilling reaches when a restore query succeeds but returns no owned items.
     */
    public static STORE_ERROR getEnum(int error) {
        switch (error) {
            case 0: {
                return BILLING_RESPONSE_RESULT_EMPTY;
            }
            case 1: {
                return BILLING_RESPONSE_RESULT_USER_CANCELED;
            }
            case 2: {
                return BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE;
            }
            case 3: {
                return BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
            }
            case 4: {
                return BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE;
            }
            case 5: {
                return BILLING_RESPONSE_RESULT_DEVELOPER_ERROR;
            }
            case 6: {
                return BILLING_RESPONSE_RESULT_ERROR;
            }
            case 7: {
                return BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED;
            }
            case 8: {
                return BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
            }
            // Negative codes and anything above 8, such as 12, end up here.
            default: {
                return BILLING_RESPONSE_RESULT_UNKNOWN;
            }
        }
    }

}
