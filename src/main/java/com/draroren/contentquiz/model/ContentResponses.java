/*
 * Immutable answer to one question of an attempt: the question id, its weight, whether it was
 * correct and its options list. The list is held as the same reference that was passed in.
 */
package com.draroren.contentquiz.model;

import java.util.List;

public class ContentResponses {
    private final int weight;
    private final boolean correct;
    private final List<ContentOptions> options;
    private final int questionId;

    public ContentResponses(int weight, boolean correct, List<ContentOptions> options, int questionId) {
        this.weight = weight;
        this.correct = correct;
        this.options = options;
        this.questionId = questionId;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isCorrect() {
        return correct;
    }

    public List<ContentOptions> getOptions() {
        return options;
    }

    public int getQuestionId() {
        return questionId;
    }
}
