/*
 * Immutable view-side record of one featured entry: its id, title, case type, items, section ids
 * and action, with equality decided by id alone.
 */
package br.com.melrario.contextfeatured.model;

import br.com.melrario.contextfeatured.model.values.FEATURED_CASE_TYPE;

import com.draroren.content.base.base.BaseFeatured;

import java.util.List;

public class Featured extends BaseFeatured {

    private final int id;
    private final String title;
    private final FEATURED_CASE_TYPE type;
    private final List<FeaturedItem> featuredItemList;
    /**
     * Section ids that getFeaturedListFromSection matches against.
     */
    private final List<Integer> sectionList;
    private final String action;

    public Featured(int id, String title, FEATURED_CASE_TYPE type, List<FeaturedItem> featuredItemList, List<Integer> sectionList, String action) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.featuredItemList = featuredItemList;
        this.sectionList = sectionList;
        this.action = action;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public FEATURED_CASE_TYPE getType() {
        return type;
    }

    public List<FeaturedItem> getFeaturedItemList() {
        return featuredItemList;
    }

    public List<Integer> getSectionList() {
        return sectionList;
    }

    public String getAction() {
        return action;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the id is compared, so two entries with id 5 but different titles are equal.
        return obj != null && obj instanceof Featured && this.getId() == ((Featured) obj).getId();
    }
}
