/*
 * Downloadable epub book that also records the reading position, as a spine index and a progress
 * inside that item. Both are taken between description and checkpoint and kept final. The base
 * constructor gets the other arguments in their order.
 */
package com.draroren.epublib;

import com.draroren.content.base.model.ContentDownloadable;
import com.draroren.content.base.model.ContentPoints;
import com.draroren.content.base.model.UserPoints;

import java.util.List;

public class ContentEpub extends ContentDownloadable {
    /**
     * Reading position: the spine item (chapter) and the progress inside it
     */
    private final int spineIndex;
    /**
     * No range is checked: any float, negative or NaN included, is stored and returned as passed.
     */
    private final float spineProgress;

    public ContentEpub(int id, String type, String name, String image, int order, int progress,
                       List<ContentPoints> contentPointsList, List<UserPoints> userPointsList,
                       List<Integer> prerequisitesList, String filename, boolean mandatory, int consumablePortion,
                       String consumablePortionType, String description, int spineIndex, float spineProgress,
                       int checkpoint, long lastUpdate) {
        super(id, type, name, image, order, progress, contentPointsList, userPointsList, prerequisitesList, filename,
                mandatory, consumablePortion, consumablePortionType, description, checkpoint, lastUpdate);
        this.spineIndex = spineIndex;
        this.spineProgress = spineProgress;
    }

    public int getSpineIndex() {
        return spineIndex;
    }

    public float getSpineProgress() {
        return spineProgress;
    }
}
