/*
 * Immutable holder of the PIN code string used in a restore check.
 */
package com.draroren.contextinapp.model;

public class RestoreCheck {
    private final String pinCode;

    public RestoreCheck(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getPinCode() {
        return pinCode;
    }
}
