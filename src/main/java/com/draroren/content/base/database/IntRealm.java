/*
 * Realm-stored wrapper around a single int; Realm needs the public no-argument constructor.
 */
package com.draroren.content.base.database;

import io.realm.RealmObject;

public class IntRealm extends RealmObject {

    private int value;

    public IntRealm() {
    }

    public IntRealm(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
