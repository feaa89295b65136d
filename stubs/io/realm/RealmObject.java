// Stand-in for io.realm.RealmObject (Realm Java): base class of the models. A stored ("managed") object is the row itself
// in the in-memory store, so changes made to it inside a transaction stay.
package io.realm;

public abstract class RealmObject implements RealmModel {

    transient RealmStore realmStore;
    transient boolean realmRemoved;

    public final void deleteFromRealm() {
        if (realmStore == null)
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        if (realmRemoved)
            throw new IllegalStateException("Object malformed: missing object in Realm. It was deleted.");
        realmStore.checkInTransaction();
        realmStore.remove(this);
    }

    @SuppressWarnings("unchecked")
    public final <E extends RealmModel> void addChangeListener(final RealmChangeListener<E> listener) {
        if (listener == null)
            throw new IllegalArgumentException("Listener should not be null");
        if (realmStore == null)
            throw new IllegalArgumentException("Only RealmObjects managed by Realm can be listened to.");
        realmStore.addListener(null, new Runnable() {
            @Override
            public void run() {
                if (!realmRemoved)
                    listener.onChange((E) RealmObject.this);
            }
        });
    }
}
