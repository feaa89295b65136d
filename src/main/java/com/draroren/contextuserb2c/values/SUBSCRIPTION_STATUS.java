/*
 * Lists subscription states, each bound to a fixed integer code, from 0 for STATUS_NONEXISTENT up
 * to 3 for STATUS_INACTIVE, which getStatus returns.
 */
package com.draroren.contextuserb2c.values;

public enum SUBSCRIPTION_STATUS {

    STATUS_NONEXISTENT(0),
    STATUS_CANCELLED(1),
    STATUS_ACTIVE(2),
    STATUS_INACTIVE(3);

    private final int status;

    SUBSCRIPTION_STATUS(final int state) {
        this.status = state;
    }

    public int getStatus() {
        return status;
    }
}
