/*
 * Poll content modelled as a quiz, with no fields or behaviour of its own. The constructor takes
 * exactly the ContentQuiz arguments in the same order and forwards all of them, so the attempts
 * and maxAttempts are stored and read through the quiz.
 */
package com.draroren.contentpoll.model;

import com.draroren.content.base.model.ContentPoints;
import com.draroren.content.base.model.UserPoints;
import com.draroren.contentquiz.model.ContentAttempts;
import com.draroren.contentquiz.model.ContentQuiz;

import java.util.List;

public class ContentPoll extends ContentQuiz {

    public ContentPoll(int id, String type, String name, String image, int order, int progress,
                       List<ContentPoints> contentPointsList, List<UserPoints> userPointsList,
                       List<Integer> prerequisitesList, String filename, List<ContentAttempts> contentAttemptsList,
                       int maxAttempts, boolean mandatory, int consumablePortion, String consumablePortionType,
                       String description, int checkpoint, long lastUpdate) {
        // A plain pass-through; no argument is checked or changed.
        super(id, type, name, image, order, progress, contentPointsList, userPointsList, prerequisitesList, filename,
                contentAttemptsList, maxAttempts, mandatory, consumablePortion, consumablePortionType, description,
                checkpoint, lastUpdate);
    }
}
