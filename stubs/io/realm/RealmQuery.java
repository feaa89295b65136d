// Stand-in for io.realm.RealmQuery (Realm Java): conditions on field names (dotted paths go through links and lists,
// a list matches when any element does), joined by AND, or() and groups, evaluated over the in-memory store.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;

public class RealmQuery<E extends RealmModel> {

    interface Condition {
        boolean test(Object row);
    }

    interface ValueTest {
        boolean test(Object value);
    }

    // OR of alternatives, each an AND of conditions
    static final class Group implements Condition {
        final List<List<Condition>> alternatives = new ArrayList<>();

        Group() {
            alternatives.add(new ArrayList<Condition>());
        }

        Group copy() {
            Group copy = new Group();
            copy.alternatives.clear();
            for (List<Condition> alternative : alternatives)
                copy.alternatives.add(new ArrayList<>(alternative));
            return copy;
        }

        @Override
        public boolean test(Object row) {
            for (List<Condition> alternative : alternatives) {
                boolean all = true;
                for (Condition condition : alternative) {
                    if (!condition.test(row)) {
                        all = false;
                        break;
                    }
                }
                if (all)
                    return true;
            }
            return false;
        }
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final Deque<Group> groups = new ArrayDeque<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.push(new Group());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return add(fieldName, value, false);
    }

    public RealmQuery<E> lessThan(String fieldName, final Date value) {
        return condition(fieldName, new ValueTest() {
            @Override
            public boolean test(Object v) {
                return v instanceof Date && ((Date) v).compareTo(value) < 0;
            }
        });
    }

    public RealmQuery<E> isNotEmpty(String fieldName) {
        return condition(fieldName, new ValueTest() {
            @Override
            public boolean test(Object v) {
                return (v instanceof List && !((List<?>) v).isEmpty()) || (v instanceof String && !((String) v).isEmpty());
            }
        });
    }

    public RealmQuery<E> or() {
        groups.peek().alternatives.add(new ArrayList<Condition>());
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2)
            throw new UnsupportedOperationException("endGroup() called without a matching beginGroup().");
        Group group = groups.pop();
        current().add(group);
        return this;
    }

    public RealmResults<E> findAll() {
        // Conditions inside a beginGroup() that is still open are left out, because only the
        // outermost group is evaluated; Realm throws UnsupportedOperationException when endGroup()
        // calls are missing.
        return new RealmResults<>(realm, clazz, groups.getLast().copy(), null, null);
    }

    public E findFirst() {
        List<E> rows = evaluate(realm, clazz, groups.getLast(), null, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public Number sum(String fieldName) {
        Field[] path = path(clazz, fieldName);
        Class<?> type = path[path.length - 1].getType();
        // A field that is not numeric adds nothing and the sum is a long 0, where Realm throws
        // IllegalArgumentException.
        boolean decimal = type == float.class || type == double.class || type == Float.class || type == Double.class;
        long longSum = 0;
        double doubleSum = 0;
        for (E row : evaluate(realm, clazz, groups.getLast(), null, null)) {
            for (Object v : values(row, path, 0)) {
                if (v instanceof Number) {
                    longSum += ((Number) v).longValue();
                    doubleSum += ((Number) v).doubleValue();
                }
            }
        }
        return decimal ? (Number) doubleSum : (Number) longSum;
    }

    private List<Condition> current() {
        List<List<Condition>> alternatives = groups.peek().alternatives;
        return alternatives.get(alternatives.size() - 1);
    }

    private RealmQuery<E> add(String fieldName, final Object value, final boolean equal) {
        return condition(fieldName, new ValueTest() {
            @Override
            public boolean test(Object v) {
                // A value whose type does not fit the field never matches here, where Realm throws
                // IllegalArgumentException for the type mismatch when the condition is added.
                return equal == same(v, value);
            }
        });
    }

    private RealmQuery<E> condition(String fieldName, final ValueTest test) {
        final Field[] path = path(clazz, fieldName);
        current().add(new Condition() {
            @Override
            public boolean test(Object row) {
                for (Object v : values(row, path, 0)) {
                    if (test.test(v))
                        return true;
                }
                return false;
            }
        });
        return this;
    }

    // ---- shared with RealmResults

    static <E> List<E> evaluate(Realm realm, Class<E> clazz, Condition condition, String[] sortFields, Sort[] sortOrders) {
        List<E> result = new ArrayList<>();
        for (E row : realm.store.rows(clazz)) {
            if (condition.test(row))
                result.add(row);
        }
        if (sortFields != null) {
            final Field[][] paths = new Field[sortFields.length][];
            for (int i = 0; i < sortFields.length; i++)
                paths[i] = path(clazz, sortFields[i]);
            final Sort[] orders = sortOrders;
            Collections.sort(result, new Comparator<E>() {
                @Override
                public int compare(E a, E b) {
                    for (int i = 0; i < paths.length; i++) {
                        int c = compareValues(value(a, paths[i]), value(b, paths[i]));
                        if (c != 0)
                            return orders[i] == Sort.DESCENDING ? -c : c;
                    }
                    return 0;
                }
            });
        }
        return result;
    }

    static Field[] path(Class<?> clazz, String fieldName) {
        if (fieldName == null || fieldName.isEmpty())
            throw new IllegalArgumentException("Non-empty fieldname required.");
        String[] names = fieldName.split("\\.");
        Field[] path = new Field[names.length];
        Class<?> c = clazz;
        for (int i = 0; i < names.length; i++) {
            Field f = c == null ? null : RealmStore.field(c, names[i]);
            if (f == null)
                throw new IllegalArgumentException("Invalid query: field '" + names[i] + "' not found in class '"
                        + (c == null ? "?" : c.getSimpleName()) + "'.");
            path[i] = f;
            if (i < names.length - 1) {
                if (RealmObject.class.isAssignableFrom(f.getType())) {
                    c = f.getType();
                } else if (RealmList.class.isAssignableFrom(f.getType())) {
                    Type t = f.getGenericType();
                    c = t instanceof ParameterizedType && ((ParameterizedType) t).getActualTypeArguments()[0] instanceof Class
                            ? (Class<?>) ((ParameterizedType) t).getActualTypeArguments()[0] : null;
                } else {
                    throw new IllegalArgumentException("Invalid query: field '" + names[i] + "' in class '"
                            + c.getSimpleName() + "' is not a link.");
                }
            }
        }
        return path;
    }

    // the values a path reaches from a row (through lists: one per element)
    static List<Object> values(Object row, Field[] path, int index) {
        List<Object> values = new ArrayList<>();
        Object v = RealmStore.get(path[index], row);
        if (index == path.length - 1) {
            values.add(v);
        } else if (v instanceof List) {
            for (Object element : (List<?>) v) {
                if (element != null)
                    values.addAll(values(element, path, index + 1));
            }
        } else if (v != null) {
            values.addAll(values(v, path, index + 1));
        }
        return values;
    }

    private static Object value(Object row, Field[] path) {
        List<Object> values = values(row, path, 0);
        return values.isEmpty() ? null : values.get(0);
    }

    static boolean same(Object a, Object b) {
        if (a == null || b == null)
            return a == b;
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Float || a instanceof Double || b instanceof Float || b instanceof Double)
                return ((Number) a).doubleValue() == ((Number) b).doubleValue();
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return a.equals(b);
    }

    @SuppressWarnings("unchecked")
    static int compareValues(Object a, Object b) {
        if (a == null || b == null)
            return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number && b instanceof Number)
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Comparable)
            return ((Comparable<Object>) a).compareTo(b);
        return 0;
    }
}
