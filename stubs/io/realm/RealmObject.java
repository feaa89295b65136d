// Stand-in for io.realm.RealmObject (Realm Java): base class of the models. A stored ("managed") object is the row itself
// in the in-memory store, so changes made to it inside a transaction stay.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public abstract class RealmObject implements RealmModel {

    transient RealmStore realmStore;
    transient boolean realmRemoved;
    private transient final Map<RealmChangeListener<?>, Runnable> listenerCalls = new HashMap<>();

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
        // No Looper is needed here; Realm throws IllegalStateException when a listener is added on
        // a thread without one.
        Runnable call = new Runnable() {
            @Override
            public void run() {
                if (!realmRemoved)
                    listener.onChange((E) RealmObject.this);
            }
        };
        listenerCalls.put(listener, call);
        realmStore.addListener(null, call);
    }

    public final <E extends RealmModel> void removeChangeListener(RealmChangeListener<E> listener) {
        if (listener == null)
            throw new IllegalArgumentException("Listener should not be null");
        Runnable call = listenerCalls.remove(listener);
        if (call != null)
            realmStore.removeListener(call);
    }
}
