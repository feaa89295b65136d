/*
 * Downloadable quiz content that adds past attempts and a maximum attempt count to
 * ContentDownloadable; ContentPoll and ContentEvaluation build on it. The attempt list is stored
 * and returned as the same reference, so changes a caller makes to the returned list are changes
 * to the quiz's list.
 */
package com.draroren.contentquiz.model;

import com.draroren.content.base.model.ContentDownloadable;
import com.draroren.content.base.model.ContentPoints;
import com.draroren.content.base.model.UserPoints;

import java.util.List;

public class ContentQuiz extends ContentDownloadable {
    private final List<ContentAttempts> contentAttemptsList;
    private final int maxAttempts;

    public ContentQuiz(int id, String type, String name, String image, int order, int progress,
                       List<ContentPoints> contentPointsList, List<UserPoints> userPointsList,
                       List<Integer> prerequisitesList, String filename, List<ContentAttempts> contentAttemptsList,
                       int maxAttempts, boolean mandatory, int consumablePortion, String consumablePortionType,
                       String description, int checkpoint, long lastUpdate) {
        // The attempt list and maxAttempts are kept out of the base call; the other arguments keep
        // their order.
        super(id, type, name, image, order, progress, contentPointsList, userPointsList, prerequisitesList, filename,
                mandatory, consumablePortion, consumablePortionType, description, checkpoint, lastUpdate);
        this.contentAttemptsList = contentAttemptsList;
        this.maxAttempts = maxAttempts;
    }

    public List<ContentAttempts> getContentAttemptsList() {
        return contentAttemptsList;
    }

    public int getMaxAttempts() {
        return maxAttempts;
    }
}
