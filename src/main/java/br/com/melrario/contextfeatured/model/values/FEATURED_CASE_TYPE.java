/*
 * Maps featured layout type strings to enum constants. Three constant names differ from their
 * stored strings, so getValue, not name(), gives the string to save, and getEnum is the only way
 * back.
 */
package br.com.melrario.contextfeatured.model.values;

import android.text.TextUtils;

public enum FEATURED_CASE_TYPE {
    BANNER("BANNER"),
    /**
     * Example: the string CONTENT_LIST parses to CARD, and CARD.getValue() gives CONTENT_LIST
     * back; CONTENT_LIST_LARGE likewise pairs with BIG_CARD.
     */
    CARD("CONTENT_LIST"),
    BIG_CARD("CONTENT_LIST_LARGE"),
    CATEGORY_CARD("CATEGORY_LIST"),
    USERCONTENT_LIST("USERCONTENT_LIST"),
    BRAND_LIST("BRAND_LIST"),
    ACCESSPLANBRAND_LIST("ACCESSPLANBRAND_LIST"),
    NEWCONTENT_LIST("NEWCONTENT_LIST"),
    PROMOTION_BANNER("PROMOTION_BANNER"),
    PROMOTION_PROGRESS_BANNER("PROMOTION_PROGRESS_BANNER"),
    LOGIN("LOGIN"),
    UNKNOWN("");

    private final String value;

    FEATURED_CASE_TYPE(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static final FEATURED_CASE_TYPE[] values = FEATURED_CASE_TYPE.values();

    public static FEATURED_CASE_TYPE getEnum(String value) {
        // Null, empty and unmatched strings yield UNKNOWN; the null check must come before the
        // switch, which would throw on a null String.
        if (TextUtils.isEmpty(value)) return UNKNOWN;

        switch (value) {
            case "BANNER":
                return BANNER;
            case "CONTENT_LIST":
                return CARD;
            case "CONTENT_LIST_LARGE":
                return BIG_CARD;
            case "CATEGORY_LIST":
                return CATEGORY_CARD;
            case "USERCONTENT_LIST":
                return USERCONTENT_LIST;
            case "BRAND_LIST":
                return BRAND_LIST;
            case "ACCESSPLANBRAND_LIST":
                return ACCESSPLANBRAND_LIST;
            case "NEWCONTENT_LIST":
                return NEWCONTENT_LIST;
            case "PROMOTION_BANNER":
                return PROMOTION_BANNER;
            case "PROMOTION_PROGRESS_BANNER":
                return PROMOTION_PROGRESS_BANNER;
            case "LOGIN":
                return LOGIN;
            default:
                return UNKNOWN;
        }
    }
}
