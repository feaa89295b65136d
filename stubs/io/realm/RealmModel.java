// Stand-in for io.realm.RealmModel (Realm Java): the marker interface of classes Realm stores.
package io.realm;

public interface RealmModel {
}
