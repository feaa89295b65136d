/*
 * Downloadable content made of HTML pages, with no fields of its own. The constructor forwards
 * every argument unchanged to ContentDownloadable, and the two overrides fix the file type to
 * "html" and mark the download as compressed.
 */
package com.draroren.contenthtml.model;

import com.draroren.content.base.model.ContentDownloadable;
import com.draroren.content.base.model.ContentPoints;
import com.draroren.content.base.model.UserPoints;

import java.util.List;

public class ContentHTML extends ContentDownloadable {

    public ContentHTML(int id, String type, String name, String image, int order, int progress,
                       List<ContentPoints> contentPointsList, List<UserPoints> userPointsList,
                       List<Integer> prerequisitesList, String filename, boolean mandatory, int consumablePortion,
                       String consumablePortionType, String description, int checkpoint, long lastUpdate) {
        super(id, type, name, image, order, progress, contentPointsList, userPointsList, prerequisitesList, filename,
                mandatory, consumablePortion, consumablePortionType, description, checkpoint, lastUpdate);
    }

    // the package is a zip of pages, unzipped before reading
    @Override
    public String getFileType() {
        return "html";
    }

    /**
     * True for every instance, whatever filename or type was passed in.
     */
    @Override
    public Boolean isCompressed() {
        return true;
    }
}
