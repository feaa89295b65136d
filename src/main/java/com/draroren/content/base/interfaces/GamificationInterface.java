/*
 * Declares the points and levels logic: mapping a score to a level, storing the level list, adding
 * points to the user, and computing Points from point rules.
 */
package com.draroren.content.base.interfaces;

import android.app.Activity;

import com.draroren.content.base.base.BaseLevel;
import com.draroren.content.base.model.ContentPoints;
import com.draroren.content.base.model.Points;
import com.draroren.content.base.values.POINT_TYPE;

import java.util.Date;
import java.util.List;

public interface GamificationInterface<T extends BaseLevel> {
    T getUserLevelObj(int userScore);

    List<T> getLevelList();

    void setLevelList(List<T> levelList);

    void savePointsToUser(int additionalPoints);

    void clearDatabase();

    /**
     * Takes an Activity, so an implementation can start a screen from it when the level has
     * changed.
     */
    void checkLevelChangedAndStartActivity(Activity activity);

    /**
     * The single calc builds one Points from one rule's parts, and the list overload handles a
     * whole list of ContentPoints for the same start date and content id.
     */
    Points calc(int typeId, POINT_TYPE type, int param, int action, Date startDate, int contentId);

    List<Points> calc(List<ContentPoints> pointsList, Date startDate, int contentId);
}
