/*
 * Copies user points between UserPoints and their Realm records in both directions, both one at a
 * time and as lists. The point type is stored as its enum ordinal and read back by indexing
 * POINT_TYPE.values, so the order of the POINT_TYPE constants decides which type a stored record
 * maps back to.
 */
package com.draroren.contextcontents.model.converter;

import com.draroren.content.base.model.UserPoints;
import com.draroren.content.base.values.POINT_TYPE;
import com.draroren.contextcontents.model.UserPointsRealm;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class UserPointsRealmConverter {

    public static UserPointsRealm toRealm(UserPoints points) {
        UserPointsRealm realm = new UserPointsRealm();
        realm.setTypeId(points.getTypeId());
        realm.setPoints(points.getPoints());
        realm.setTypeDescription(points.getType().ordinal());
        // Records built from UserPoints are marked synced, so the unsynced-only listing skips
        // them.
        realm.setSynced(true);
        return realm;
    }

    /**
     * Never returns null: a null or empty input gives an empty RealmList.
     */
    public static RealmList<UserPointsRealm> toRealmListUserPoints(List<UserPoints> list) {
        RealmList<UserPointsRealm> realmList = new RealmList<>();
        if (list != null && !list.isEmpty()){
            for (UserPoints points :
                    list) {
                realmList.add(toRealm(points));
            }
        }
        return realmList;
    }

    public static UserPoints fromRealm(UserPointsRealm realm) {
        if (realm == null)
            return null;
        return new UserPoints(realm.getTypeId(), POINT_TYPE.values[realm.getTypeDescription()], realm.getPoints());
    }

    /**
     * Passing true returns every record, synced or not.
     */
    public static List<UserPoints> fromRealmListUserPoints(List<UserPointsRealm> list) {
        return fromRealmListUserPoints(list, true);
    }

    // when all is false, only points not yet synced are returned
    public static List<UserPoints> fromRealmListUserPoints(List<UserPointsRealm> list, boolean all) {
        // A null list gives an empty list, not null.
        List<UserPoints> userPoints = new ArrayList<>();
        if (list != null)
            for (UserPointsRealm userPointsRealm : list) {
                if (!all && userPointsRealm.isSynced())
                    continue;
                userPoints.add(fromRealm(userPointsRealm));
            }
        return userPoints;
    }
}
