/*
 * Declares storage access for categories of type T: lookups by id, parent id or section, several
 * list queries offered both directly and as an RxJava Observable, plus bulk replace, delete by id
 * and clear.
 */
package com.draroren.content.base.interfaces;

import com.draroren.content.base.base.BaseCategory;

import java.util.List;

import rx.Observable;

public interface CategoryInterface<T extends BaseCategory> {
    void clearDatabase();

    boolean deleteCategory(int categoryId);

    List<T> getCategories();

    List<T> getCategoriesByCategoryId(int parentCategoryId);

    Observable<List<T>> getCategoriesObservable();

    T getCategory(int categoryId);

    List<T> getCategoryListFromSection(int sectionId);

    Observable<List<T>> getCategoryListObservableFromSection(int sectionId);

    Observable<List<T>> getRootCategories();

    void setCategories(List<T> categoryList);
}
