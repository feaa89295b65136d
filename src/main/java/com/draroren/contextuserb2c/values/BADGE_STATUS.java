/*
 * Lists badge states and parses text into them case-insensitively, defaulting to
 * STATUS_UNAVAILABLE for null, empty or unknown text.
 */
package com.draroren.contextuserb2c.values;

public enum BADGE_STATUS {
    STATUS_UNAVAILABLE,
    STATUS_AVAILABLE,
    STATUS_ASSIGNED,
    STATUS_RECOVERED;

    public static final BADGE_STATUS[] values = BADGE_STATUS.values();

    public static BADGE_STATUS from(String value) {
        // Text is matched without the STATUS_ prefix: "assigned" gives STATUS_ASSIGNED, while
        // "STATUS_ASSIGNED" matches nothing and falls back to STATUS_UNAVAILABLE.
        if (value != null && !value.isEmpty()) {
            if (value.equalsIgnoreCase("UNAVAILABLE"))
                return STATUS_UNAVAILABLE;
            else if (value.equalsIgnoreCase("AVAILABLE"))
                return STATUS_AVAILABLE;
            else if (value.equalsIgnoreCase("ASSIGNED"))
                return STATUS_ASSIGNED;
            else if (value.equalsIgnoreCase("RECOVERED"))
                return STATUS_RECOVERED;
            else
                return STATUS_UNAVAILABLE;
        }

        return STATUS_UNAVAILABLE;
    }
}
