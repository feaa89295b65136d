/*
 * Declares storage access for sections of type T: lookup by id or action, the full list directly
 * or as an Observable, bulk replace, delete, and per-section badge counters.
 */
package com.draroren.content.base.interfaces;

import com.draroren.content.base.base.BaseSection;

import java.util.List;

import rx.Observable;

public interface SectionInterface<T extends BaseSection> {
    boolean deleteSection(int sectionId);

    T getSection(int sectionId);

    List<T> getSections();

    List<T> getSectionsByAction(String action);


    Observable<List<T>> getSectionsObservable();

    void setSections(List<T> rawSectionList);

    void updateBadgeCounter(int sectionId, int badgeCounter);

    /**
     * Takes no section id, unlike updateBadgeCounter, so it returns one overall count.
     */
    int getBadgeCounter();
}
