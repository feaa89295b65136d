/*
 * Maps voucher action strings to two constants and back: each constant keeps the string it was
 * built with, toString returns it and getEnum parses it.
 */
package br.com.draroren.banca.authenticated.voucher;

public enum VOUCHER_ACTION_TYPE {

    OFFERS_SUBSCRIPTION("PayWall"),
    DEFAULT_ACTION("GoAhead");

    /**
     * Cached copy of values(), which builds a new array on every call; this array is still
     * mutable.
     */
    public static final VOUCHER_ACTION_TYPE[] values = VOUCHER_ACTION_TYPE.values();

    private final String action;

    VOUCHER_ACTION_TYPE(String action) {
        this.action = action;
    }

    public static VOUCHER_ACTION_TYPE getEnum(String text) {
        VOUCHER_ACTION_TYPE actionType;
        // Unknown strings fall back to DEFAULT_ACTION; a null text throws NullPointerException, as
        // switching on a null String does.
        switch (text) {
            case "PayWall":
                actionType = OFFERS_SUBSCRIPTION;
                break;
            case "GoAhead":
                actionType = DEFAULT_ACTION;
                break;
            default:
                actionType = DEFAULT_ACTION;
        }
        return actionType;
    }

    @Override
    public String toString() {
        return action;
    }
}
