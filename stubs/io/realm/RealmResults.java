// Stand-in for io.realm.RealmResults (Realm Java): the live result of a query; it is evaluated again after each commit
// (or cancel), and its change listeners run after each commit until they are removed.
package io.realm;

import java.util.AbstractList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final RealmQuery.Condition condition;
    private final String[] sortFields;
    private final Sort[] sortOrders;
    private List<E> rows;
    private long version;
    private final Map<RealmChangeListener<RealmResults<E>>, Runnable> calls = new HashMap<>();

    RealmResults(Realm realm, Class<E> clazz, RealmQuery.Condition condition, String[] sortFields, Sort[] sortOrders) {
        this.realm = realm;
        this.clazz = clazz;
        this.condition = condition;
        this.sortFields = sortFields;
        this.sortOrders = sortOrders;
        if (sortFields != null) {
            for (String field : sortFields)
                RealmQuery.path(clazz, field);
        }
        rows();
    }

    private synchronized List<E> rows() {
        long current = realm.store.version();
        if (rows == null || current != version) {
            rows = RealmQuery.evaluate(realm, clazz, condition, sortFields, sortOrders);
            version = current;
        }
        return rows;
    }

    /**
     * No thread check in this stub: Realm throws IllegalStateException when results are accessed
     * from a thread other than the one that owns their Realm.
     */
    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(new String[]{fieldName}, new Sort[]{Sort.ASCENDING});
    }

    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames == null || sortOrders == null || fieldNames.length != sortOrders.length)
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        return new RealmResults<>(realm, clazz, condition, fieldNames, sortOrders);
    }

    public void addChangeListener(final RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null)
            throw new IllegalArgumentException("Listener should not be null");
        Runnable call = new Runnable() {
            @Override
            public void run() {
                listener.onChange(RealmResults.this);
            }
        };
        calls.put(listener, call);
        realm.store.addListener(realm, call);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null)
            throw new IllegalArgumentException("Listener should not be null");
        Runnable call = calls.remove(listener);
        if (call != null)
            realm.store.removeListener(call);
    }
}
