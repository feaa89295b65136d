/*
 * Immutable holder of the PIN code string used in a subscription check.
 */
package com.draroren.contextinapp.model;

public class SubscriptionCheck {
    private final String pinCode;

    public SubscriptionCheck(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getPinCode() {
        return pinCode;
    }
}
