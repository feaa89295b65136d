/*
 * Callbacks for carrier billing outcomes: a PIN was requested (with the server's pin code),
 * subscription, restore or cancellation succeeded, or an error occurred, tagged by action type.
 */
package com.draroren.contextinapp.mobileoperatorbilling;

import com.draroren.contextinapp.storebilling.ACTION_TYPE;

public interface MobileOperatorBillingListener {

    void onMobileOperatorSubscriptionSuccess();

    void onMobileOperatorRestoreSuccess();

    void onMobileOperatorCancelledSuccess();

    void onMobileOperatorSubscriptionCheckingSuccess(final String pinCode);

    void onMobileOperatorRestoreCheckingSuccess(final String pinCode);

    void onMobileOperatorError(final String error, final ACTION_TYPE action);
}
