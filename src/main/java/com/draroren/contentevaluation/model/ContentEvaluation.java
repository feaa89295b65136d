/*
 * Immutable model of an evaluation: a quiz with a minimum score and a flag telling whether that
 * score is required. The constructor hands every other argument to ContentQuiz and keeps the two
 * extra values. They are only exposed through getters, and nothing here checks an attempt's score
 * against them.
 */
package com.draroren.contentevaluation.model;

import com.draroren.content.base.model.ContentPoints;
import com.draroren.content.base.model.UserPoints;
import com.draroren.contentquiz.model.ContentAttempts;
import com.draroren.contentquiz.model.ContentQuiz;

import java.util.List;

public class ContentEvaluation extends ContentQuiz {
    private final int minScore;
    private final boolean scoreMandatory;

    public ContentEvaluation(int id, String type, String name, String image, int order, int progress,
                             List<ContentPoints> contentPointsList, List<UserPoints> userPointsList,
                             List<Integer> prerequisitesList, String filename, List<ContentAttempts> contentAttemptsList,
                             int maxAttempts, int minScore, boolean scoreMandatory, boolean mandatory,
                             int consumablePortion, String consumablePortionType, String description, int checkpoint,
                             long lastUpdate) {
        // The quiz constructor's order once minScore and scoreMandatory are taken out, so
        // mandatory comes right after maxAttempts.
        super(id, type, name, image, order, progress, contentPointsList, userPointsList, prerequisitesList, filename,
                contentAttemptsList, maxAttempts, mandatory, consumablePortion, consumablePortionType, description,
                checkpoint, lastUpdate);
        this.minScore = minScore;
        this.scoreMandatory = scoreMandatory;
    }

    public int getMinScore() {
        return minScore;
    }

    public boolean isScoreMandatory() {
        return scoreMandatory;
    }
}
