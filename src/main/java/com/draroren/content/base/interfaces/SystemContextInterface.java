/*
 * Declares a read-only snapshot of the whole app state: the user, flavor, last update time, and
 * lists of content, categories, sections, levels, in-app codes and featured items.
 */
package com.draroren.content.base.interfaces;

import com.draroren.content.base.base.BaseCategory;
import com.draroren.content.base.base.BaseFeatured;
import com.draroren.content.base.base.BaseFlavor;
import com.draroren.content.base.base.BaseInApp;
import com.draroren.content.base.base.BaseLevel;
import com.draroren.content.base.base.BaseSection;
import com.draroren.content.base.base.BaseUser;
import com.draroren.content.base.model.Content;

import java.util.List;

/**
 * The eight type parameters, in order, fix the user, content, flavor, level, category, featured,
 * in-app and section types that the getters return.
 */
public interface SystemContextInterface<T extends BaseUser,TT extends Content,TTT extends BaseFlavor,TTTT extends BaseLevel,TTTTT extends BaseCategory,TTTTTT extends BaseFeatured,TTTTTTT extends BaseInApp,TTTTTTTT extends BaseSection> {
    T getUser();

    List<TT> getContentList();

    TTT getFlavor();

    List<TTTTT> getCategoryList();

    /**
     * The only member that returns a plain long rather than one of the model types.
     */
    long getLastUpdate();

    List<TTTTTTTT> getSectionList();

    List<TTTT> getLevelList();

    List<TTTTTTT> getInAppCodesList();

    List<TTTTTT> getFeaturedList();

}
