// Stand-in for io.realm.DynamicRealmObject (Realm Java): an object of a DynamicRealm, read and written by field name.
package io.realm;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DynamicRealmObject extends RealmObject {

    final Map<String, Object> values = new HashMap<>();

    DynamicRealmObject() {
    }

    public String getString(String fieldName) {
        // No getter or setter checks the field name or the value's type against the schema: a
        // missing field reads as null, 0 or false, where Realm throws IllegalArgumentException.
        return (String) values.get(fieldName);
    }

    public int getInt(String fieldName) {
        Object value = values.get(fieldName);
        return value == null ? 0 : ((Number) value).intValue();
    }

    public boolean getBoolean(String fieldName) {
        return Boolean.TRUE.equals(values.get(fieldName));
    }

    public Date getDate(String fieldName) {
        return (Date) values.get(fieldName);
    }

    @SuppressWarnings("unchecked")
    public RealmList<DynamicRealmObject> getList(String fieldName) {
        RealmList<DynamicRealmObject> list = (RealmList<DynamicRealmObject>) values.get(fieldName);
        if (list == null) {
            list = new RealmList<>();
            values.put(fieldName, list);
        }
        return list;
    }

    public void setString(String fieldName, String value) {
        values.put(fieldName, value);
    }

    public void setInt(String fieldName, int value) {
        values.put(fieldName, value);
    }

    public void setBoolean(String fieldName, boolean value) {
        values.put(fieldName, value);
    }

    public void setDouble(String fieldName, double value) {
        values.put(fieldName, value);
    }

    public void setDate(String fieldName, Date value) {
        values.put(fieldName, value);
    }

    public void setObject(String fieldName, DynamicRealmObject value) {
        values.put(fieldName, value);
    }

    public void setList(String fieldName, RealmList<DynamicRealmObject> list) {
        values.put(fieldName, list);
    }
}
