/*
 * Converts quiz question responses between ContentResponses and the Realm-stored
 * ContentResponsesRealm, sitting between the attempt and option converters.
 * ContentAttemptsRealmConverter calls it for each attempt's responses, and it calls
 * ContentOptionsRealmConverter for each response's chosen options. Responses carry no synced flag,
 * so reading never filters them.
 */
package com.draroren.contextcontents.model.converter;

import com.draroren.contentquiz.model.ContentResponses;
import com.draroren.contextcontents.model.ContentResponsesRealm;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class ContentResponsesRealmConverter {
    /**
     * Null or empty input yields an empty RealmList rather than null.
     */
    public static RealmList<ContentResponsesRealm> toRealmListContentResponses(List<ContentResponses> contentResponsesList) {
        RealmList<ContentResponsesRealm> contentResponsesRealmList = new RealmList<>();

        if (contentResponsesList == null || contentResponsesList.isEmpty())
            return contentResponsesRealmList;

        for (ContentResponses item : contentResponsesList
                ) {
            contentResponsesRealmList.add(toRealm(item));
        }

        return contentResponsesRealmList;
    }

    /**
     * The argument must be non-null; its options list becomes a RealmList, which is empty when the
     * options list is null or empty.
     */
    public static ContentResponsesRealm toRealm(ContentResponses contentResponses) {
        ContentResponsesRealm contentResponsesRealm = new ContentResponsesRealm();
        contentResponsesRealm.setContentOptionsList(ContentOptionsRealmConverter.toRealmListContentOptions(contentResponses.getOptions()));
        contentResponsesRealm.setCorrect(contentResponses.isCorrect());
        contentResponsesRealm.setQuestionId(contentResponses.getQuestionId());
        contentResponsesRealm.setWeight(contentResponses.getWeight());

        return contentResponsesRealm;
    }

    public static ContentResponses fromRealm(ContentResponsesRealm contentResponsesRealm) {
        if (contentResponsesRealm == null)
            return null;

        // The constructor order is weight, correctness flag, options, question id, which differs
        // from the setter order in toRealm; keep it when editing either side.
        return new ContentResponses(contentResponsesRealm.getWeight(), contentResponsesRealm.isCorrect(), ContentOptionsRealmConverter.fromRealmListContentOptions(contentResponsesRealm.getContentOptionsList()), contentResponsesRealm.getQuestionId());
    }

    /**
     * Null input gives an empty list; null elements become null entries because fromRealm returns
     * null for them.
     */
    public static List<ContentResponses> fromRealmListContentResponses(List<ContentResponsesRealm> contentResponsesRealmList) {
        List<ContentResponses> contentResponsesList = new ArrayList<>();
        if (contentResponsesRealmList != null) {
            for (ContentResponsesRealm item : contentResponsesRealmList
                    ) {
                contentResponsesList.add(fromRealm(item));
            }
        }
        return contentResponsesList;
    }
}
