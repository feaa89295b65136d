/*
 * A section model that lives outside the database; equality compares only the numeric id, so two
 * sections with the same id but different names or badges count as equal.
 */
package com.draroren.flavor.model;

import com.draroren.content.base.base.BaseSection;

public class Section extends BaseSection {

    public Section(int id, String name, String icon, String action, String actionParam, int order, int badgeCounter) {
        super(id, name, icon, action, actionParam, order, badgeCounter);
    }

    @Override
    public boolean equals(Object object) {
        return object != null && object instanceof Section && this.getId() == ((Section) object).getId();
    }
}
