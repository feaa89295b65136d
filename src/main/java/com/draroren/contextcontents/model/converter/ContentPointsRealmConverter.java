/*
 * Converts content point rules between ContentPoints and the Realm-stored ContentPointsRealm;
 * ContentRealmConverter uses it for each content's point list. The POINT_TYPE enum is persisted as
 * its ordinal and rebuilt by indexing POINT_TYPE.values, so the stored int depends on the order of
 * the enum's constants.
 */
package com.draroren.contextcontents.model.converter;

import com.draroren.content.base.model.ContentPoints;
import com.draroren.content.base.values.POINT_TYPE;
import com.draroren.contextcontents.model.ContentPointsRealm;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class ContentPointsRealmConverter {

    public static ContentPointsRealm toRealm(ContentPoints contentPoints) {
        ContentPointsRealm contentPointsRealm = new ContentPointsRealm();
        contentPointsRealm.setTypeId(contentPoints.getTypeId());
        contentPointsRealm.setParameter(contentPoints.getParam());
        contentPointsRealm.setPoints(contentPoints.getPoints());
        // The type is saved as an int ordinal; a null type throws NullPointerException here.
        contentPointsRealm.setTypeDescription(contentPoints.getType().ordinal());

        return contentPointsRealm;
    }

    /**
     * Null input gives an empty RealmList, and an empty list passes through the loop to the same
     * result.
     */
    public static RealmList<ContentPointsRealm> toRealmListContentPoints(List<ContentPoints> contentPointsList) {
        RealmList<ContentPointsRealm> contentPointsRealmList = new RealmList<>();
        if (contentPointsList != null) {
            for (ContentPoints item : contentPointsList
                    ) {
                contentPointsRealmList.add(toRealm(item));
            }
        }
        return contentPointsRealmList;
    }

    public static ContentPoints fromRealm(ContentPointsRealm contentPointsRealm) {
        if (contentPointsRealm == null)
            return null;

        // Example: a stored typeDescription of 2 rebuilds POINT_TYPE.values[2]; a value outside
        // the array's range throws ArrayIndexOutOfBoundsException, and reordering POINT_TYPE
        // changes what existing records mean.
        return new ContentPoints(contentPointsRealm.getTypeId(), POINT_TYPE.values[contentPointsRealm.getTypeDescription()], contentPointsRealm.getPoints(), contentPointsRealm.getParameter());
    }

    /**
     * Null input gives an empty list; null elements become null entries.
     */
    public static List<ContentPoints> fromRealmListContentPoints(List<ContentPointsRealm> contentPointsRealmList) {
        List<ContentPoints> contentPointsList = new ArrayList<>();
        if (contentPointsRealmList != null) {
            for (ContentPointsRealm item : contentPointsRealmList
                    ) {
                contentPointsList.add(fromRealm(item));
            }
        }
        return contentPointsList;
    }

}
