/*
 * Converts quiz answer options between ContentOptions and the Realm-stored ContentOptionsRealm,
 * copying only the option and relation ids; ContentResponsesRealmConverter calls it for each
 * response's option list.
 */
package com.draroren.contextcontents.model.converter;

import com.draroren.contentquiz.model.ContentOptions;
import com.draroren.contextcontents.model.ContentOptionsRealm;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class ContentOptionsRealmConverter {
    /**
     * Null or empty input yields an empty RealmList rather than null.
     */
    public static RealmList<ContentOptionsRealm> toRealmListContentOptions(List<ContentOptions> contentOptionsList) {
        RealmList<ContentOptionsRealm> contentOptionsRealmList = new RealmList<>();
        if (contentOptionsList == null || contentOptionsList.isEmpty())
            return contentOptionsRealmList;

        for (ContentOptions item : contentOptionsList
                ) {
            contentOptionsRealmList.add(toRealm(item));
        }

        return contentOptionsRealmList;
    }

    /**
     * The argument must be non-null or the first getter throws NullPointerException.
     */
    public static ContentOptionsRealm toRealm(ContentOptions contentOptions) {
        ContentOptionsRealm contentOptionsRealm = new ContentOptionsRealm();
        contentOptionsRealm.setIdOption(contentOptions.getIdOption());
        contentOptionsRealm.setIdRelation(contentOptions.getIdRelation());

        return contentOptionsRealm;
    }

    public static ContentOptions fromRealm(ContentOptionsRealm contentOptionsRealm) {
        if (contentOptionsRealm == null)
            return null;

        // The constructor takes the relation id first and the option id second, the reverse of the
        // setter order in toRealm; keep that order when editing either side.
        return new ContentOptions(contentOptionsRealm.getIdRelation(), contentOptionsRealm.getIdOption());
    }

    /**
     * A null list gives an empty list; a null element becomes a null entry because fromRealm
     * returns null for it.
     */
    public static List<ContentOptions> fromRealmListContentOptions(List<ContentOptionsRealm> contentOptionsRealmList) {
        List<ContentOptions> contentOptionsList = new ArrayList<>();
        if (contentOptionsRealmList != null) {
            for (ContentOptionsRealm item : contentOptionsRealmList
                    ) {
                contentOptionsList.add(fromRealm(item));
            }
        }
        return contentOptionsList;
    }
}
