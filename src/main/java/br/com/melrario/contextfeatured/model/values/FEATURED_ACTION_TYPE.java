/*
 * Maps the action strings carried by featured entries to enum constants and back. Every constant's
 * value equals its own name except UNKNOWN, whose value is empty, and getEnum has a case for each
 * named value, so getEnum(x.getValue()) returns x for every constant. Matching is exact and
 * case-sensitive; empty, null or unrecognised strings become UNKNOWN, while the literal NONE has
 * its own constant.
 */
package br.com.melrario.contextfeatured.model.values;

import android.text.TextUtils;

public enum FEATURED_ACTION_TYPE {
    CATEGORY_LIST("CATEGORY_LIST"),
    CATEGORY_DETAILS("CATEGORY_DETAILS"),
    CONTENT_LIST("CONTENT_LIST"),
    CONTENT_DETAILS("CONTENT_DETAILS"),
    CONTENT_FILTER("CONTENT_FILTER"),
    EPUB_DETAIL("EPUB_DETAIL"),
    AUDIO_DETAIL("AUDIO_DETAIL"),
    EPUB_LIST("EPUB_LIST"),
    AUDIO_LIST("AUDIO_LIST"),
    BRAND_LIST("BRAND_LIST"),
    NEWSPAPER_BRANDS_LIST("NEWSPAPER_BRANDS_LIST"),
    MAGAZINE_BRANDS_LIST("MAGAZINE_BRANDS_LIST"),
    MAGAZINE_CATEGORIES_LIST("MAGAZINE_CATEGORIES_LIST"),
    SUBSCRIPTION("SUBSCRIPTION"),
    MAGAZINE_DETAIL("MAGAZINE_DETAIL"),
    NEWSPAPER_DETAIL("NEWSPAPER_DETAIL"),
    MAGAZINE_LIST("MAGAZINE_LIST"),
    NEWSPAPER_LIST("NEWSPAPER_LIST"),
    CONTENT_OPEN("CONTENT_OPEN"),
    MAGAZINE_OPEN("MAGAZINE_OPEN"),
    NEWSPAPER_OPEN("NEWSPAPER_OPEN"),
    USER_CONTENTS_LIST("USER_CONTENTS_LIST"),
    USER_CONTENT_LIST("USER_CONTENT_LIST"),
    USER_MAGAZINES_LIST("USER_MAGAZINES_LIST"),
    USER_NEWSPAPERS_LIST("USER_NEWSPAPERS_LIST"),
    RECENT_CONTENT_LIST("RECENT_CONTENT_LIST"),
    CONTENT_CATEGORIES_LIST("CONTENT_CATEGORIES_LIST"),
    /**
     * Distinct from UNKNOWN: returned only for the exact string NONE.
     */
    NONE("NONE"),
    UNKNOWN("");

    private final String value;

    FEATURED_ACTION_TYPE(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * values() builds a new array on each call; this copy is made once when the enum is
     * initialised and then shared.
     */
    public static final FEATURED_ACTION_TYPE[] values = FEATURED_ACTION_TYPE.values();

    public static FEATURED_ACTION_TYPE getEnum(String value) {
        // The emptiness check runs before the switch because switching on a null String throws
        // NullPointerException; TextUtils.isEmpty treats null and empty alike.
        if (TextUtils.isEmpty(value)) return UNKNOWN;

        // Example: MAGAZINE_LIST returns MAGAZINE_LIST, but magazine_list, or MAGAZINE_LIST with a
        // trailing space, falls to default and returns UNKNOWN. A new constant needs a matching
        // case here, or its value will parse as UNKNOWN.
        switch (value) {
            case "CATEGORY_LIST":
                return CATEGORY_LIST;
            case "CATEGORY_DETAILS":
                return CATEGORY_DETAILS;
            case "CONTENT_LIST":
                return CONTENT_LIST;
            case "CONTENT_FILTER":
                return CONTENT_FILTER;
            case "CONTENT_DETAILS":
                return CONTENT_DETAILS;
            case "EPUB_DETAIL":
                return EPUB_DETAIL;
            case "AUDIO_DETAIL":
                return AUDIO_DETAIL;
            case "AUDIO_LIST":
                return AUDIO_LIST;
            case "EPUB_LIST":
                return EPUB_LIST;
            case "BRAND_LIST":
                return BRAND_LIST;
            case "NEWSPAPER_BRANDS_LIST":
                return NEWSPAPER_BRANDS_LIST;
            case "MAGAZINE_BRANDS_LIST":
                return MAGAZINE_BRANDS_LIST;
            case "MAGAZINE_CATEGORIES_LIST":
                return MAGAZINE_CATEGORIES_LIST;
            case "SUBSCRIPTION":
                return SUBSCRIPTION;
            case "MAGAZINE_DETAIL":
                return MAGAZINE_DETAIL;
            case "NEWSPAPER_DETAIL":
                return NEWSPAPER_DETAIL;
            case "CONTENT_OPEN":
                return CONTENT_OPEN;
            case "MAGAZINE_OPEN":
                return MAGAZINE_OPEN;
            case "NEWSPAPER_OPEN":
                return NEWSPAPER_OPEN;
            case "USER_CONTENTS_LIST":
                return USER_CONTENTS_LIST;
            case "USER_CONTENT_LIST":
                return USER_CONTENT_LIST;
            case "USER_MAGAZINES_LIST":
                return USER_MAGAZINES_LIST;
            case "USER_NEWSPAPERS_LIST":
                return USER_NEWSPAPERS_LIST;
            case "MAGAZINE_LIST":
                return MAGAZINE_LIST;
            case "NEWSPAPER_LIST":
                return NEWSPAPER_LIST;
            case "RECENT_CONTENT_LIST":
                return RECENT_CONTENT_LIST;
            case "CONTENT_CATEGORIES_LIST":
                return CONTENT_CATEGORIES_LIST;
            case "NONE":
                return NONE;
            default:
                return UNKNOWN;
        }
    }
}
