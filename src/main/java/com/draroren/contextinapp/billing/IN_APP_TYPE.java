/*
 * The two in-app product kinds, each carrying the short store code that getName returns: "subs"
 * for subscriptions, "apps" for one-off purchases.
 */
package com.draroren.contextinapp.billing;

public enum IN_APP_TYPE {

    BILLING_TYPE_SUBSCRIPTION("subs"),
    BILLING_TYPE_PURCHASE("apps");

    private String name;

    IN_APP_TYPE(String name) {

        this.name = name;
    }

    public String getName() {
        return name;
    }
}
