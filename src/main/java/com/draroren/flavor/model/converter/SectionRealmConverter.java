/*
 * Copies sections between the plain Section model and the SectionRealm database row, either one at
 * a time or as whole lists, and the list methods call the single-item methods for each element.
 */
package com.draroren.flavor.model.converter;

import com.draroren.flavor.model.Section;
import com.draroren.flavor.model.SectionRealm;

import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class SectionRealmConverter {

    public static SectionRealm toRealm(Section section) {
        // A null section, or one whose id is 0, gives null instead of a row, so a section with id
        // 0 passed through toRealmList becomes a null entry in the result.
        if (section == null || section.getId() == 0) return null;

        SectionRealm sectionRealm = new SectionRealm();

        sectionRealm.setId(section.getId());
        sectionRealm.setName(section.getName());
        // The section's icon is kept in the row's image column, and fromRealm passes image back as
        // the icon argument.
        sectionRealm.setImage(section.getIcon());
        sectionRealm.setAction(section.getAction().toString());
        sectionRealm.setActionParam(section.getActionParam());
        sectionRealm.setOrder(section.getOrder());
        sectionRealm.setBadgeCounter(section.getBadgeCounter());

        return sectionRealm;
    }
    public static Section fromRealm(SectionRealm sectionRealm) {
        if (sectionRealm == null) return null;
        return new Section(sectionRealm.getId(), sectionRealm.getName(), sectionRealm.getImage(),
                sectionRealm.getAction(), sectionRealm.getActionParam(), sectionRealm.getOrder(), sectionRealm.getBadgeCounter());
    }

    public static RealmList<SectionRealm> toRealmList(List<Section> sections) {
        // Both list methods return an empty list rather than null when given a null input.
        RealmList<SectionRealm> sectionRealmList = new RealmList<>();
        if (sections != null)
            for (Section section : sections)
                sectionRealmList.add(toRealm(section));
        return sectionRealmList;
    }

    public static List<Section> fromRealmList(RealmResults<SectionRealm> sectionRealmList) {
        List<Section> sections = new ArrayList<>();
        if (sectionRealmList != null)
            for (SectionRealm sectionRealm : sectionRealmList)
                sections.add(fromRealm(sectionRealm));
        return sections;
    }
}
