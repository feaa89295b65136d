/*
 * Extends ContentNotification with the fixed type string "SECTION_HEADER", a status and an integer
 * count that getCount returns.
 */
package com.draroren.contentheader.model;

import com.draroren.content.base.values.CONTENT_STATUS;
import com.draroren.contentnotification.model.ContentNotification;

public class ContentHeader extends ContentNotification {

    private final int count;

    public ContentHeader(CONTENT_STATUS status, int count) {
        super("SECTION_HEADER", status);
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
