/*
 * Immutable holder of one flag that records whether a transaction check reported a subscription.
 */
package com.draroren.contextinapp.model;

public class TransactionCheck {
    private final boolean subscribed;

    public TransactionCheck(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public boolean isSubscribed() {
        return subscribed;
    }
}
