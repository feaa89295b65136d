/*
 * Names the kinds of access and turns text into one, matching case-insensitively; null, empty or
 * unrecognized text all map to SUBSCRIPTION.
 */
package com.draroren.contextuserb2c.values;

public enum ACCESS_TYPE {
    FREEMIUM,
    BUNDLE,
    SUBSCRIPTION,
    VOUCHER;

    /**
     * Shared copy of the constants, so callers avoid the new array that values() builds on each
     * call.
     */
    public static final ACCESS_TYPE[] values = ACCESS_TYPE.values();

    public static ACCESS_TYPE from(String value) {
        if (value != null && !value.isEmpty()) {
            if (value.equalsIgnoreCase("FREEMIUM"))
                return FREEMIUM;
            else if (value.equalsIgnoreCase("SUBSCRIPTION"))
                return SUBSCRIPTION;
            else if (value.equalsIgnoreCase("BUNDLE"))
                return BUNDLE;
            else if (value.equalsIgnoreCase("VOUCHER"))
                return VOUCHER;
            else
                return SUBSCRIPTION;
        }

        return SUBSCRIPTION;
    }

}
