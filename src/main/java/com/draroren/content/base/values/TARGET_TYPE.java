/*
 * Converts target strings to constants and back, with UNKNOWN, whose text is empty, as the result
 * for null or unmatched input.
 */
package com.draroren.content.base.values;

public enum TARGET_TYPE {
    CONTENT("CONTENT"),
    SECTION("SECTION"),
    LINK("LINK"),
    UNKNOWN("");
    /**
     * Cached copy of values(); ContentLink indexes it by ordinal when reading a Parcel, so the
     * order of the constants matters.
     */
    public static final TARGET_TYPE[] values = values();
    private final String name;

    TARGET_TYPE(String name) {
        this.name = name;
    }

    public static TARGET_TYPE getEnum(String value) {
        if (value == null) {
            return UNKNOWN;
        }
        switch (value) {
            case "CONTENT":
                return CONTENT;
            case "SECTION":
                return SECTION;
            case "LINK":
                return LINK;
            default:
                return UNKNOWN;
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
