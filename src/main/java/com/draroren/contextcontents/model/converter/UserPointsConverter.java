/*
 * Builds Points objects by pairing each content's point definitions with the points the user has
 * earned, and turns Points back into Realm records for storage. toPointsList drives the read side
 * through toPoints, and fromPointsList drives the write side through fromPoints; the two sides
 * share no state.
 */
package com.draroren.contextcontents.model.converter;

import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentPoints;
import com.draroren.content.base.model.Points;
import com.draroren.content.base.model.UserPoints;
import com.draroren.contextcontents.model.UserPointsRealm;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class UserPointsConverter {

    public static Points toPoints(ContentPoints contentPoints, UserPoints userPoints) {

        return new Points(
                contentPoints.getTypeId(),
                contentPoints.getType(),
                contentPoints.getPoints(),
                userPoints.getPoints()
        );
    }

    /**
     * Returns null for null content, otherwise one Points per ContentPoints entry, in the same
     * order. A probe UserPoints built from typeId and type is looked up with indexOf, which
     * compares by equals. When there is no match, the probe itself is used, so the earned points
     * come from that two-argument constructor.
     */
    public static List<Points> toPointsList(Content content) {
        if (content == null)
            return null;
        List<Points> pointsList = new ArrayList<>();
        for (ContentPoints contentPoints : content.getContentPointsList()) {
            UserPoints userPoints = new UserPoints(contentPoints.getTypeId(), contentPoints.getType());
            int index = content.getUserPointsList().indexOf(userPoints);
            if (index != -1)
                userPoints = content.getUserPointsList().get(index);
            pointsList.add(toPoints(contentPoints, userPoints));
        }
        return pointsList;
    }

    public static UserPointsRealm fromPoints(Points points) {
        UserPointsRealm userPointsRealm = new UserPointsRealm();
        userPointsRealm.setTypeId(points.getTypeId());
        userPointsRealm.setPoints(points.getPointsWon());
        userPointsRealm.setTypeDescription(points.getType().ordinal());
        return userPointsRealm;
    }

    public static RealmList<UserPointsRealm> fromPointsList(List<Points> pointsList) {
        if(pointsList == null)
            return null;
        RealmList<UserPointsRealm> userPointsRealmList = new RealmList<>();
        for (Points points : pointsList) {
            userPointsRealmList.add(fromPoints(points));
        }
        return userPointsRealmList;
    }
}
