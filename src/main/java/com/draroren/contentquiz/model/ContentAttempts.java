/*
 * One recorded quiz attempt: when it was made, its score, its total time and the responses given,
 * all fixed at construction. Equality and hash depend on attemptDate alone. Two attempts with the
 * same date therefore count as one in sets, maps and list lookups such as indexOf, whatever their
 * scores.
 */
package com.draroren.contentquiz.model;

import com.draroren.content.base.base.BaseAttempts;

import java.util.Date;
import java.util.List;

public class ContentAttempts extends BaseAttempts {
    private final Date attemptDate;
    private final int score;
    private final int totalTime;
    private final List<ContentResponses> contentResponsesList;

    public ContentAttempts(Date attemptDate, int score, int totalTime, List<ContentResponses> contentResponsesList) {
        this.attemptDate = attemptDate;
        this.score = score;
        this.totalTime = totalTime;
        this.contentResponsesList = contentResponsesList;
    }

    public Date getAttemptDate() {
        return attemptDate;
    }

    public int getScore() {
        return score;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public List<ContentResponses> getContentResponsesList() {
        return contentResponsesList;
    }

    // an attempt is identified by its date: saving it again replaces the stored one
    @Override
    public boolean equals(Object object) {
        // An attempt with a null date equals nothing, not even itself.
        return object instanceof ContentAttempts && attemptDate != null
                && attemptDate.equals(((ContentAttempts) object).getAttemptDate());
    }

    @Override
    public int hashCode() {
        return attemptDate != null ? attemptDate.hashCode() : 0;
    }
}
