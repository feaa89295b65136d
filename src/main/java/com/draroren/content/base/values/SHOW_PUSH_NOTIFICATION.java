/*
 * Lists four notification display levels and caches values() in a static array.
 */
package com.draroren.content.base.values;

public enum SHOW_PUSH_NOTIFICATION {
    NONE,
    HIGH_PRIORITY,
    LOW_PRIORITY,
    ALL;

    public static final SHOW_PUSH_NOTIFICATION[] values = values();
}
