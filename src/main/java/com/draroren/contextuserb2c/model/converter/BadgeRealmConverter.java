/*
 * Copies badges between the Badge model and the stored BadgeRealm, singly and as lists. Status is
 * stored as the enum's ordinal and turned back into a constant by index. List conversion keeps
 * order, and a null list becomes an empty one.
 */
package com.draroren.contextuserb2c.model.converter;

import com.draroren.contextuserb2c.model.Badge;
import com.draroren.contextuserb2c.model.BadgeRealm;
import com.draroren.contextuserb2c.values.BADGE_STATUS;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class BadgeRealmConverter {
    /**
     * Has no null check, so the badge must be non-null. Each stored badge is flagged as synced.
     */
    public static BadgeRealm toRealm(Badge badge) {
        BadgeRealm badgeRealm = new BadgeRealm();
        badgeRealm.setId(badge.getId());
        badgeRealm.setPoints(badge.getPoints());
        badgeRealm.setDescription(badge.getDescription());
        badgeRealm.setDone(badge.getDone());
        badgeRealm.setGoal(badge.getGoal());
        badgeRealm.setImage(badge.getImage());
        badgeRealm.setInactiveImage(badge.getInactiveImage());
        badgeRealm.setName(badge.getName());
        // The ordinal ties stored rows to the constant order of BADGE_STATUS. A status stored as 1
        // is read back as values[1], so reordering the constants changes what old rows mean.
        badgeRealm.setStatus(badge.getStatus().ordinal());
        badgeRealm.setSynced(true);
        return badgeRealm;
    }

    public static Badge fromRealm(BadgeRealm badgeRealm) {
        if (badgeRealm == null) {
            return null;
        }

        Badge badge = new Badge(badgeRealm.getId(), BADGE_STATUS.values[badgeRealm.getStatus()],
                badgeRealm.getName(), badgeRealm.getDescription(), badgeRealm.getImage(),
                badgeRealm.getInactiveImage(), badgeRealm.getPoints(), badgeRealm.getDone(),
                badgeRealm.getGoal());
        return badge;
    }

    /**
     * Converts each element through toRealm, so a null element in the input list would fail there.
     */
    public static RealmList<BadgeRealm> toRealmList(List<Badge> badgeList) {
        RealmList<BadgeRealm> realmList = new RealmList<>();

        if (badgeList != null) {
            for (Badge b : badgeList) {
                realmList.add(toRealm(b));
            }
        }

        return realmList;
    }

    /**
     * fromRealm returns null for a null row, so a null entry in the input gives a null entry in
     * the result rather than being skipped.
     */
    public static List<Badge> fromRealmList(List<BadgeRealm> badgeRealmList) {
        List<Badge> badgeList = new ArrayList<>();

        if (badgeRealmList != null) {
            for (BadgeRealm b : badgeRealmList) {
                badgeList.add(fromRealm(b));
            }
        }

        return badgeList;
    }
}
