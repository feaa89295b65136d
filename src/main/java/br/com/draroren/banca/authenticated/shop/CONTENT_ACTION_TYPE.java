/*
 * Maps action code strings to constants. toString returns a constant's code, and getEnum turns a
 * code back into its constant.
 */
package br.com.draroren.banca.authenticated.shop;

/**
 * Ações suportadas pelo App
 */
public enum CONTENT_ACTION_TYPE
{
    SHOW_MESSAGE("ShowMsg"),
    OFFERS_SUBSCRIPTION("PayWall"),
    DEFAULT_ACTION("GoAhead"),
    BLOCKED("Block");

    public static final CONTENT_ACTION_TYPE[] values = values();

    private final String action;


    CONTENT_ACTION_TYPE(String action)
    {
        this.action = action;
    }


    /**
     * Unknown codes fall back to DEFAULT_ACTION. A null value throws NullPointerException because
     * switching on a String dereferences it.
     */
    public static CONTENT_ACTION_TYPE getEnum(String value)
    {
        switch (value)
        {
            case "ShowMsg":
                return SHOW_MESSAGE;
            case "PayWall":
                return OFFERS_SUBSCRIPTION;
            case "GoAhead":
                return DEFAULT_ACTION;
            case "Block":
                return BLOCKED;
            default:
                return DEFAULT_ACTION;
        }
    }


    @Override
    public String toString()
    {
        return this.action;
    }
}
