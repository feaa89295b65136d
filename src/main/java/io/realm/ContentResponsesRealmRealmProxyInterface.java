/*
 * Realm accessors for a stored response: weight, correct flag, question id, and its options as a
 * RealmList of ContentOptionsRealm under contentOptionsList.
 */
package io.realm;

import com.draroren.contextcontents.model.ContentOptionsRealm;

public interface ContentResponsesRealmRealmProxyInterface {
    public int realmGet$weight();
    public void realmSet$weight(int value);
    public boolean realmGet$correct();
    public void realmSet$correct(boolean value);
    public RealmList<ContentOptionsRealm> realmGet$contentOptionsList();
    public void realmSet$contentOptionsList(RealmList<ContentOptionsRealm> value);
    public int realmGet$questionId();
    public void realmSet$questionId(int value);
}
