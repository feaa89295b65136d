/*
 * Accessor pairs Realm uses for a stored attempt: score, attempt date, a synced flag, total time
 * and a RealmList of ContentResponsesRealm. Each is read with realmGet$ and written with
 * realmSet$.
 */
package io.realm;

import com.draroren.contextcontents.model.ContentResponsesRealm;

import java.util.Date;

public interface ContentAttemptsRealmRealmProxyInterface {
    public int realmGet$score();
    public void realmSet$score(int value);
    public Date realmGet$attemptDate();
    public void realmSet$attemptDate(Date value);
    public boolean realmGet$synced();
    public void realmSet$synced(boolean value);
    public int realmGet$totalTime();
    public void realmSet$totalTime(int value);
    public RealmList<ContentResponsesRealm> realmGet$contentResponsesList();
    public void realmSet$contentResponsesList(RealmList<ContentResponsesRealm> value);
}
