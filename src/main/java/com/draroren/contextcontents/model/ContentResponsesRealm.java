/*
 * Realm record for one response: an int weight, a correct flag, an int questionId and an ordered
 * list of ContentOptionsRealm objects. Getters and setters forward to realmGet$ and realmSet$
 * accessors, which read the fields directly on an unmanaged instance and are overridden by a
 * managed proxy to use the database.
 */
package com.draroren.contextcontents.model;

import io.realm.ContentResponsesRealmRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class ContentResponsesRealm extends RealmObject implements ContentResponsesRealmRealmProxyInterface {

    private int weight;
    /**
     * Defaults to false; it is stored as given and is not derived from the options in the list.
     */
    private boolean correct;
    /**
     * Null on a new unmanaged instance until set; the getter returns it by reference, so edits
     * made through it change this object's list.
     */
    private RealmList<ContentOptionsRealm> contentOptionsList;
    private int questionId;

    public ContentResponsesRealm() {
        // Proxy subclasses get their object context here; plain instances skip it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getWeight() {
        return realmGet$weight();
    }

    public void setWeight(int weight) {
        realmSet$weight(weight);
    }

    public boolean isCorrect() {
        return realmGet$correct();
    }

    public void setCorrect(boolean correct) {
        realmSet$correct(correct);
    }

    public RealmList<ContentOptionsRealm> getContentOptionsList() {
        return realmGet$contentOptionsList();
    }

    public void setContentOptionsList(RealmList<ContentOptionsRealm> contentOptionsList) {
        realmSet$contentOptionsList(contentOptionsList);
    }

    public int getQuestionId() {
        return realmGet$questionId();
    }

    public void setQuestionId(int questionId) {
        realmSet$questionId(questionId);
    }

    @Override
    public RealmList realmGet$contentOptionsList() {
        return contentOptionsList;
    }

    @Override
    public boolean realmGet$correct() {
        return correct;
    }

    @Override
    public int realmGet$questionId() {
        return questionId;
    }

    @Override
    public int realmGet$weight() {
        return weight;
    }

    @Override
    public void realmSet$contentOptionsList(RealmList contentOptionsList) {
        this.contentOptionsList = contentOptionsList;
    }

    @Override
    public void realmSet$correct(boolean correct) {
        this.correct = correct;
    }

    @Override
    public void realmSet$questionId(int questionId) {
        this.questionId = questionId;
    }

    @Override
    public void realmSet$weight(int weight) {
        this.weight = weight;
    }
}
