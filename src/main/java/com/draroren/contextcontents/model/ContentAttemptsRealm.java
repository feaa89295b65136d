/*
 * Stores one attempt at a content item as a Realm record: an int score, the attempt Date, a synced
 * flag, an int total time and an ordered list of ContentResponsesRealm answers. Each public getter
 * and setter forwards to a matching realmGet$ or realmSet$ method. On a plain unmanaged instance
 * those methods read and write the Java fields; on a managed object a proxy subclass overrides
 * them so the values come from and go to the database.
 */
package com.draroren.contextcontents.model;

import io.realm.ContentAttemptsRealmRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class ContentAttemptsRealm extends RealmObject implements ContentAttemptsRealmRealmProxyInterface {

    private int score;
    private Date attemptDate;
    private boolean synced;
    private int totalTime;
    /**
     * Holds ContentResponsesRealm objects by reference in list order; on a new unmanaged instance
     * it stays null until a list is set.
     */
    private RealmList<ContentResponsesRealm> contentResponsesList;

    public ContentAttemptsRealm() {
        // A plain instance is not a RealmObjectProxy and skips this; a proxy subclass gets its
        // database context injected here before any accessor runs.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getScore() {
        return realmGet$score();
    }

    public void setScore(int score) {
        realmSet$score(score);
    }

    public Date getAttemptDate() {
        return realmGet$attemptDate();
    }

    public void setAttemptDate(Date attemptDate) {
        realmSet$attemptDate(attemptDate);
    }

    public boolean isSynced() {
        return realmGet$synced();
    }

    public void setSynced(boolean synced) {
        realmSet$synced(synced);
    }

    public int getTotalTime() {
        return realmGet$totalTime();
    }

    public void setTotalTime(int totalTime) {
        realmSet$totalTime(totalTime);
    }

    public RealmList<ContentResponsesRealm> getContentResponsesList() {
        return realmGet$contentResponsesList();
    }

    /**
     * On a managed object this write goes through the proxy and, under Realm's rules, must happen
     * inside a write transaction.
     */
    public void setContentResponsesList(RealmList<ContentResponsesRealm> contentResponsesList) {
        realmSet$contentResponsesList(contentResponsesList);
    }

    @Override
    public Date realmGet$attemptDate() {
        return attemptDate;
    }

    @Override
    public RealmList realmGet$contentResponsesList() {
        return contentResponsesList;
    }

    @Override
    public int realmGet$score() {
        return score;
    }

    @Override
    public boolean realmGet$synced() {
        return synced;
    }

    @Override
    public int realmGet$totalTime() {
        return totalTime;
    }

    @Override
    public void realmSet$attemptDate(Date attemptDate) {
        this.attemptDate = attemptDate;
    }

    @Override
    public void realmSet$contentResponsesList(RealmList contentResponsesList) {
        this.contentResponsesList = contentResponsesList;
    }

    @Override
    public void realmSet$score(int score) {
        this.score = score;
    }

    @Override
    public void realmSet$synced(boolean synced) {
        this.synced = synced;
    }

    @Override
    public void realmSet$totalTime(int totalTime) {
        this.totalTime = totalTime;
    }
}
