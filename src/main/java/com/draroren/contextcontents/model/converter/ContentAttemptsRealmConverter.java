/*
 * Converts quiz attempts between the ContentAttempts domain model and the Realm-stored
 * ContentAttemptsRealm, and hands each attempt's response list to ContentResponsesRealmConverter
 * in both directions. Writing always flags the stored attempt as synced. Reading returns every
 * attempt, or, with sync set to false, only those whose synced flag is false.
 */
package com.draroren.contextcontents.model.converter;

import com.draroren.contentquiz.model.ContentAttempts;
import com.draroren.contextcontents.model.ContentAttemptsRealm;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class ContentAttemptsRealmConverter {

    public static RealmList<ContentAttemptsRealm> toRealmListContentAttempts(List<ContentAttempts> contentAttemptsList) {
        RealmList<ContentAttemptsRealm> contentAttemptsRealmList = new RealmList<>();
        // A null or empty input gives an empty, unmanaged RealmList rather than null, so callers
        // can store the result directly.
        if (contentAttemptsList == null || contentAttemptsList.isEmpty())
            return contentAttemptsRealmList;
        for (ContentAttempts ca : contentAttemptsList
                ) {
            contentAttemptsRealmList.add(toRealm(ca));
        }

        return contentAttemptsRealmList;
    }

    /**
     * The argument must be non-null; a null one fails with NullPointerException at the first
     * getter.
     */
    public static ContentAttemptsRealm toRealm(ContentAttempts contentAttempts) {
        ContentAttemptsRealm contentAttemptsRealm = new ContentAttemptsRealm();
        contentAttemptsRealm.setAttemptDate(contentAttempts.getAttemptDate());
        contentAttemptsRealm.setScore(contentAttempts.getScore());
        contentAttemptsRealm.setTotalTime(contentAttempts.getTotalTime());
        // Because every converted attempt is flagged synced, a later
        // fromRealmListContentAttempts(list, false) skips it until something else clears the flag.
        contentAttemptsRealm.setSynced(true);

        contentAttemptsRealm.setContentResponsesList(ContentResponsesRealmConverter.toRealmListContentResponses(contentAttempts.getContentResponsesList()));

        return contentAttemptsRealm;
    }

    public static ContentAttempts fromRealm(ContentAttemptsRealm contentAttemptsRealm) {
        if (contentAttemptsRealm == null)
            return null;
        // The synced flag is not carried back into the domain object, and a null response list
        // comes back as an empty list.
        return new ContentAttempts(contentAttemptsRealm.getAttemptDate(), contentAttemptsRealm.getScore(), contentAttemptsRealm.getTotalTime(), ContentResponsesRealmConverter.fromRealmListContentResponses(contentAttemptsRealm.getContentResponsesList()));
    }

    public static List<ContentAttempts> fromRealmListContentAttempts(List<ContentAttemptsRealm> contentAttemptsRealmList) {
        return fromRealmListContentAttempts(contentAttemptsRealmList, true);
    }

    /**
     * Example: for stored attempts [synced, unsynced], sync true returns both and sync false
     * returns only the second; a null list gives an empty list.
     */
    public static List<ContentAttempts> fromRealmListContentAttempts(List<ContentAttemptsRealm> contentAttemptsRealmList, boolean sync) {
        List<ContentAttempts> contentAttemptsList = new ArrayList<>();
        if (contentAttemptsRealmList != null) {
            for (ContentAttemptsRealm item : contentAttemptsRealmList
                    ) {
                if(sync || !item.isSynced()){
                    contentAttemptsList.add(fromRealm(item));
                }
            }
        }
        return contentAttemptsList;
    }
}
