/*
 * Declares storage access for featured items of type T: lookup by id, the whole list or one
 * section's list, each also offered as an Observable, plus bulk replace and clear.
 */
package com.draroren.content.base.interfaces;

import com.draroren.content.base.base.BaseFeatured;

import java.util.List;

import rx.Observable;

public interface FeaturedInterface<T extends BaseFeatured> {
    void clearDatabase();
    T getFeatured(int featuredId);

    List<T> getFeaturedList();

    List<T> getFeaturedListFromSection(int sectionId);

    Observable<List<T>> getFeaturedListObservable();

    Observable<List<T>> getFeaturedListObservableFromSection(int sectionId);

    void setFeaturedList(List<T> featuredList);
}
