// Stand-in for io.realm.Realm (Realm Java, whose native engine does not load on the JVM): an in-memory object store
// shared by all threads. Write transactions take a lock (one writer at a time) and cancelTransaction puts back the state
// at beginTransaction; change listeners run after each commit.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class Realm implements Closeable {

    private static final Object DEFAULT_MODULE = new Object();
    private static RealmConfiguration defaultConfiguration;

    final RealmStore store;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration) {
        this.store = configuration.store;
    }

    public static synchronized void init(Context context) {
        // Nothing is set up here, not even the default configuration that Realm.init makes, so
        // getDefaultInstance throws until setDefaultConfiguration has been called.
        if (context == null)
            throw new IllegalArgumentException("Non-null context required.");
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null)
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null)
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        // A new instance comes back on each call, whereas Realm returns a cached,
        // reference-counted instance per thread and configuration.
        return new Realm(configuration);
    }

    public static Object getDefaultModule() {
        return DEFAULT_MODULE;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        store.begin();
    }

    public void commitTransaction() {
        store.commit();
    }

    public void cancelTransaction() {
        store.cancel();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null)
            throw new IllegalArgumentException("Transaction should not be null");
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (store.inTransaction())
                cancelTransaction();
            throw e;
        }
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        checkNotNull(object);
        store.checkInTransaction();
        return store.add(object, false, new IdentityHashMap<Object, Object>());
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        if (objects == null)
            return stored;
        for (E object : objects)
            stored.add(copyToRealm(object));
        return stored;
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkNotNull(object);
        store.checkInTransaction();
        if (RealmStore.primaryKey(object.getClass()) == null)
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass().toString());
        return store.add(object, true, new IdentityHashMap<Object, Object>());
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        if (objects == null)
            return stored;
        for (E object : objects)
            stored.add(copyToRealmOrUpdate(object));
        return stored;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        store.checkInTransaction();
        store.removeAll(clazz);
    }

    @Override
    public void close() {
        if (!closed) {
            // This instance keeps working after close; Realm throws IllegalStateException when a
            // closed instance is used.
            closed = true;
            store.removeListeners(this);
        }
    }

    private static void checkNotNull(Object object) {
        if (object == null)
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
    }
}
