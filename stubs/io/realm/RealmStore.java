// Stand-in for Realm's storage engine: the in-memory tables behind io.realm.Realm (one store per RealmConfiguration).
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private final ReentrantLock writeLock = new ReentrantLock();
    private Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private volatile long version;
    private final List<Listener> listeners = new ArrayList<>();

    // state at beginTransaction, put back by cancelTransaction
    private Map<Class<?>, List<RealmObject>> undoTables;
    private Map<RealmObject, Object[]> undoValues;

    private static final class Listener {
        final Realm realm;
        final Handler handler;
        final Runnable call;

        Listener(Realm realm, Handler handler, Runnable call) {
            this.realm = realm;
            this.handler = handler;
            this.call = call;
        }
    }

    // ---- fields by reflection

    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    // Fields annotated @Ignore are not skipped here, so they take part in
                    // transaction snapshots and cancel, and objects held in them get stored; Realm
                    // does not persist @Ignore fields.
                    if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isSynthetic())
                        continue;
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name))
                return f;
        }
        return null;
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class))
                return f;
        }
        return null;
    }

    static Object get(Field f, Object obj) {
        try {
            return f.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field f, Object obj, Object value) {
        try {
            f.set(obj, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- transactions

    boolean inTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void checkInTransaction() {
        if (!inTransaction())
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
    }

    long version() {
        return version;
    }

    void begin() {
        if (inTransaction())
            throw new IllegalStateException("The Realm is already in a write transaction.");
        writeLock.lock();
        synchronized (this) {
            undoTables = new HashMap<>();
            undoValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
                undoTables.put(table.getKey(), new ArrayList<>(table.getValue()));
                List<Field> fields = fields(table.getKey());
                for (RealmObject obj : table.getValue()) {
                    Object[] values = new Object[fields.size() * 2];
                    for (int i = 0; i < fields.size(); i++) {
                        values[i * 2] = get(fields.get(i), obj);
                        if (values[i * 2] instanceof RealmList)
                            values[i * 2 + 1] = new ArrayList<Object>((RealmList<?>) values[i * 2]);
                    }
                    undoValues.put(obj, values);
                }
            }
        }
    }

    void commit() {
        if (!inTransaction())
            throw new IllegalStateException("Changes cannot be committed outside of a write transaction.");
        synchronized (this) {
            undoTables = null;
            undoValues = null;
            version++;
        }
        writeLock.unlock();
        notifyListeners();
    }

    @SuppressWarnings("unchecked")
    void cancel() {
        if (!inTransaction())
            throw new IllegalStateException("Can't cancel a non-existing write transaction.");
        synchronized (this) {
            for (List<RealmObject> table : tables.values()) {
                for (RealmObject obj : table) {
                    if (!undoValues.containsKey(obj))
                        obj.realmStore = null;
                }
            }
            tables = undoTables;
            for (Map.Entry<RealmObject, Object[]> entry : undoValues.entrySet()) {
                RealmObject obj = entry.getKey();
                Object[] values = entry.getValue();
                List<Field> fields = fields(obj.getClass());
                for (int i = 0; i < fields.size(); i++) {
                    set(fields.get(i), obj, values[i * 2]);
                    if (values[i * 2 + 1] != null) {
                        RealmList<Object> list = (RealmList<Object>) values[i * 2];
                        list.clear();
                        list.addAll((List<Object>) values[i * 2 + 1]);
                    }
                }
                obj.realmStore = this;
                obj.realmRemoved = false;
            }
            undoTables = null;
            undoValues = null;
            version++;
        }
        writeLock.unlock();
    }

    // ---- rows

    @SuppressWarnings("unchecked")
    synchronized <E> List<E> rows(Class<E> clazz) {
        List<RealmObject> table = tables.get(clazz);
        return table == null ? new ArrayList<E>() : new ArrayList<E>((List<E>) table);
    }

    private List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    // copyToRealm / copyToRealmOrUpdate: the object itself becomes the stored row, its links and lists are stored too
    @SuppressWarnings("unchecked")
    <E> E add(E object, boolean update, Map<Object, Object> done) {
        if (!(object instanceof RealmObject))
            throw new IllegalArgumentException("Only RealmObject subclasses can be stored: " + object.getClass());
        RealmObject obj = (RealmObject) object;
        if (obj.realmStore == this && !obj.realmRemoved)
            return object;
        Object stored = done.get(obj);
        if (stored != null)
            return (E) stored;
        Class<?> clazz = obj.getClass();
        List<Field> fields = fields(clazz);
        Field key = primaryKey(clazz);
        // With update set and no @PrimaryKey field, the object is simply added as a new row here,
        // while Realm's copyToRealmOrUpdate throws IllegalArgumentException for a class without a
        // primary key.
        if (key != null) {
            RealmObject existing = findByKey(clazz, key, get(key, obj));
            if (existing != null) {
                if (!update)
                    throw new IllegalArgumentException("Primary key value already exists: " + get(key, obj) + " (" + clazz.getSimpleName() + ")");
                done.put(obj, existing);
                for (Field f : fields)
                    set(f, existing, managed(get(f, obj), update, done));
                return (E) existing;
            }
        }
        synchronized (this) {
            // The caller's object itself becomes the stored, managed row, and nested objects are
            // linked in place; Realm's copyToRealm instead leaves its argument unmanaged and
            // returns a new managed copy.
            table(clazz).add(obj);
        }
        obj.realmStore = this;
        obj.realmRemoved = false;
        done.put(obj, obj);
        for (Field f : fields) {
            Object value = get(f, obj);
            Object managed = managed(value, update, done);
            if (managed != value)
                set(f, obj, managed);
        }
        return object;
    }

    @SuppressWarnings("unchecked")
    private Object managed(Object value, boolean update, Map<Object, Object> done) {
        if (value instanceof RealmObject)
            return add(value, update, done);
        if (value instanceof RealmList) {
            RealmList<Object> list = (RealmList<Object>) value;
            for (int i = 0; i < list.size(); i++) {
                Object element = list.get(i);
                if (element instanceof RealmObject) {
                    Object stored = add(element, update, done);
                    if (stored != element)
                        list.set(i, stored);
                }
            }
        }
        return value;
    }

    private RealmObject findByKey(Class<?> clazz, Field key, Object value) {
        for (Object row : rows(clazz)) {
            Object rowKey = get(key, row);
            if (rowKey == null ? value == null : rowKey.equals(value))
                return (RealmObject) row;
        }
        return null;
    }

    // ---- deletes: the rows leave their table and every link or list that pointed at them

    void remove(RealmObject obj) {
        Set<RealmObject> gone = Collections.newSetFromMap(new IdentityHashMap<RealmObject, Boolean>());
        gone.add(obj);
        synchronized (this) {
            List<RealmObject> table = table(obj.getClass());
            for (Iterator<RealmObject> it = table.iterator(); it.hasNext(); ) {
                if (it.next() == obj)
                    it.remove();
            }
        }
        unlink(gone);
    }

    void removeAll(Class<?> clazz) {
        Set<RealmObject> gone = Collections.newSetFromMap(new IdentityHashMap<RealmObject, Boolean>());
        synchronized (this) {
            List<RealmObject> table = tables.remove(clazz);
            if (table != null)
                gone.addAll(table);
        }
        unlink(gone);
    }

    @SuppressWarnings("unchecked")
    private void unlink(Set<RealmObject> gone) {
        if (gone.isEmpty())
            return;
        for (RealmObject obj : gone)
            obj.realmRemoved = true;
        List<List<RealmObject>> all;
        synchronized (this) {
            all = new ArrayList<>(tables.values());
        }
        for (List<RealmObject> table : all) {
            for (RealmObject obj : new ArrayList<>(table)) {
                for (Field f : fields(obj.getClass())) {
                    Object value = get(f, obj);
                    if (value instanceof RealmObject && gone.contains(value)) {
                        set(f, obj, null);
                    } else if (value instanceof RealmList) {
                        for (Iterator<Object> it = ((RealmList<Object>) value).iterator(); it.hasNext(); ) {
                            Object element = it.next();
                            if (element instanceof RealmObject && gone.contains(element))
                                it.remove();
                        }
                    }
                }
            }
        }
    }

    // ---- change listeners: run after each commit, on the looper of the thread that added them

    void addListener(Realm realm, Runnable call) {
        Looper looper = Looper.myLooper();
        synchronized (listeners) {
            // A listener added on a thread without a Looper is kept with no Handler and later run
            // directly on the committing thread; Realm instead throws IllegalStateException when a
            // listener is added on such a thread.
            listeners.add(new Listener(realm, looper == null ? null : new Handler(looper), call));
        }
    }

    void removeListeners(Realm realm) {
        synchronized (listeners) {
            for (Iterator<Listener> it = listeners.iterator(); it.hasNext(); ) {
                if (it.next().realm == realm)
                    it.remove();
            }
        }
    }

    void removeListener(Runnable call) {
        synchronized (listeners) {
            for (Iterator<Listener> it = listeners.iterator(); it.hasNext(); ) {
                if (it.next().call == call)
                    it.remove();
            }
        }
    }

    private void notifyListeners() {
        List<Listener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (Listener listener : copy) {
            if (listener.handler != null)
                listener.handler.post(listener.call);
            else
                listener.call.run();
        }
    }
}
