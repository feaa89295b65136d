/*
 * Declares storage and update operations for content items: lookup by content or task id, section
 * queries, bulk replace, expiry handling, sync marking, and per-content updates of attempts,
 * points, checkpoint, status and spine progress.
 */
package com.draroren.content.base.interfaces;

import com.draroren.content.base.base.BaseAttempts;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.model.Points;

import java.util.Date;
import java.util.List;

import rx.Observable;

/**
 * Of the three type parameters, only TT appears in a method signature, as the attempts passed to
 * updateAttempts.
 */
public interface ContentInterface<T extends Content,TT extends BaseAttempts,TTT extends ContentTask> {
    boolean deleteContent(Content content, boolean deleteContentFile);

    Content getContentById(int contentId);

    Observable<Content> getContentObservable(int contentId);

    void clearDatabase();

    List<Content> getContentsFromSection(int sectionId);

    List<Content> getContentsToSync();

    void setContents(List<Content> rawContentList);

    void setAllExpired(Date expirationDate);

    void checkForExpiredContents();

    void setSynced();

    /**
     * Every update method is keyed by content id and returns void, so it gives the caller no
     * result to check.
     */
    void updateAttempts(int contentId, TT attempts);

    void updateProgress(int contentId, int objectiveId, List<Points> pointsList);

    void updateCheckpoint(int contentId, int itemSeqId, long totalTimeInMillis);

    void updateStatus(int contentId, int status);

    Content getContentByTaskId(int taskId);

    Content getContentTaskByContentId(int contentId);

    void updateSpineProgress(int contentId, int itemSeqId, float progression);
}
