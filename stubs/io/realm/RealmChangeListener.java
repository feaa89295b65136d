// Stand-in for io.realm.RealmChangeListener (Realm Java): called after a commit with the Realm, results or object it was added to.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
