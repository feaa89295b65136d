/*
 * Base for gamification: stores level ranges in Realm, computes points won for content, adds them
 * to the user and raises a persisted level-up flag. savePointsToUser compares the user's level
 * before and after via getUserLevelObj over the cached level list;
 * checkLevelChangedAndStartActivity later consumes the flag and calls the subclass hook
 * openLevelUpActivity.
 */
package com.draroren.contextgamification;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.interfaces.GamificationInterface;
import com.draroren.content.base.model.ContentPoints;
import com.draroren.content.base.model.Points;
import com.draroren.content.base.values.POINT_TYPE;
import com.draroren.contextgamification.model.Level;
import com.draroren.contextgamification.model.LevelRealm;
import com.draroren.contextgamification.model.converter.LevelRealmConverter;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class GamificationManager implements GamificationInterface {

    private Context context;
    private LevelPreferences levelPreferences;
    private Realm realm;
    private List<Level> levelList;
    private Handler handler;

    public GamificationManager(Context context){
        // Realm instances are confined to their thread, so this instance serves only the thread
        // that built the manager.
        this.realm = Realm.getDefaultInstance();
        this.levelList = null;
        this.handler = new Handler();
        this.context = context;
        init();
    }

    private void init(){
        levelPreferences = new LevelPreferences(context);
    }

    @Override
    public void setLevelList(final List levels){
        if(levels == null)
            return;
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Delete then copy inside one transaction replaces the whole level table; if
                    // the copy throws, the transaction is cancelled and the old levels remain.
                    realm.delete(LevelRealm.class);
                    realm.copyToRealm(LevelRealmConverter.toRealmList(levels));
                }
            });
            levelList = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<Level> getLevelList(){
        if(levelList != null)
            return levelList;

        try {
            // Levels are loaded sorted ascending by level and cached until the next replace or
            // clear.
            return levelList = LevelRealmConverter.fromRealmList(realm.where(LevelRealm.class).findAll().sort("level"));
        } catch (Exception e) {
            e.printStackTrace();
            // Reaching here means the cache was null, so this returns null.
            return levelList;
        }
    }


    @Override
    public Level getUserLevelObj(int points){
        try {
            List<Level> levels = getLevelList();
            if(levels != null){
                for(Level level : levels){
                    // Ranges are inclusive and the first match in level order wins: with 0–99 and
                    // 100–199, 150 gives the second level and 250 gives null.
                    if(points >= level.getMin() && points <= level.getMax())
                        return level;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void savePointsToUser(int points){
        try {
            Level userLevelBeforePoints = getUserLevelObj(ContextInfo.getInstance().getUserManager().getUser().getPoints());
            ContextInfo.getInstance().getUserManager().setUserPoints(ContextInfo.getInstance().getUserManager().getUser().getPoints()+points);
            Level userLevelAfterPoints = getUserLevelObj(ContextInfo.getInstance().getUserManager().getUser().getPoints());

            // Set only on a rise: 90 points plus 20 moves from 0–99 to 100–199, as does going from
            // no level to one; never cleared here, and exceptions are swallowed.
            if(userLevelAfterPoints != null && (userLevelBeforePoints == null || userLevelAfterPoints.getLevel() > userLevelBeforePoints.getLevel()))
                setLevelChanged(true);
        }catch (Exception e){

        }
    }

    private void setLevelChanged(boolean changed){
        levelPreferences.levelChanged().put(changed);
    }

    private boolean isLevelChanged(){
        return levelPreferences.levelChanged().getOr(false);
    }

    @Override
    public void checkLevelChangedAndStartActivity(Activity activity){
        if(isLevelChanged()) {
            setLevelChanged(false);
            ContextInfo.getInstance().onFreeMemory();
            openLevelUpActivity(getUserLevelObj(ContextInfo.getInstance().getUserManager().getUser().getPoints()).getLevel());
        }
    }

    @Override
    public Points calc(int typeId, POINT_TYPE type, int pointsValue, int dynamicValue, Date finishDate ,int counter){
        switch (type){
            case PERFORMANCE:
                // counter is treated as a percentage: with counter 80, threshold 70 and 50 points,
                // 80 >= 70 wins (int)(0.8 * 50) = 40; counter 60 wins 0.
                return new Points(typeId, type, pointsValue, shouldWon(counter, dynamicValue) ? (int) ((counter / 100.0) * pointsValue) : 0);
            case DEADLINE:
                // Full points only while now is before finishDate plus dynamicValue days; a null
                // date wins nothing.
                return new Points(typeId, type, pointsValue, shouldWon(finishDate, dynamicValue) ? pointsValue : 0);
            case CONSUME:
                return new Points(typeId, type, pointsValue, pointsValue);
            default:
                return new Points(typeId, type, pointsValue, pointsValue);
        }

    }

    @Override
    public List<Points> calc(List pointsList, Date expiryDate, int counter){
        if(pointsList == null)
            return null;

        List<Points> pointList = new ArrayList<>();
        int points = 0;
        for(Object objPoints : pointsList){
            // Each element must be a ContentPoints, else the cast throws; expiryDate serves as the
            // deadline and getParam as the threshold.
            Points calculatedPoints = calc(((ContentPoints)objPoints).getTypeId(), ((ContentPoints)objPoints).getType(), ((ContentPoints)objPoints).getPoints(), ((ContentPoints)objPoints).getParam(), expiryDate, counter);
            pointList.add(calculatedPoints);
            points+=calculatedPoints.getPointsWon();
        }

        if(points > 0)
            savePointsToUser(points);

        return pointList;
    }


    //Deadline
    private boolean shouldWon(Date finishDate, int param) {
        if (finishDate == null)
            return false;

        //if now is before finish date plus param days
        return new Date().getTime() < finishDate.getTime() + (param * 86400000L);
    }

    //Performance
    private boolean shouldWon(int percentage, int param) {
        return percentage >= param;
    }

    @Override
    public void clearDatabase(){
        // Uses and closes its own Realm instance, then resets the cache and level-up preferences.
        Realm rm=Realm.getDefaultInstance();
        rm.beginTransaction();
        rm.delete(LevelRealm.class);
        rm.commitTransaction();
        rm.close();
        levelList = null;
        levelPreferences.clear();
    }


    public abstract void openLevelUpActivity(int level);

}
