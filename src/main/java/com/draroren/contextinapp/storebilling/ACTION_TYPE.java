/*
 * Records whether the current store flow is a restore or a subscription.
 */
package com.draroren.contextinapp.storebilling;

public enum ACTION_TYPE {
    RESTORE,
    SUBSCRIPTION
}
