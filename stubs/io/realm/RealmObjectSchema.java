// Stand-in for io.realm.RealmObjectSchema (Realm Java): one class of a RealmSchema: its fields, primary key and objects.
package io.realm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private final String className;
    private final Map<String, Object> fields = new LinkedHashMap<>();
    private String primaryKey;
    /**
     * Only objects made by DynamicRealm.createObject are listed here, so transform and field
     * changes reach just those, not every row of the class as in Realm.
     */
    final List<DynamicRealmObject> objects = new ArrayList<>();

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        put(fieldName, fieldType);
        if (attributes != null) {
            for (FieldAttribute attribute : attributes) {
                if (attribute == FieldAttribute.PRIMARY_KEY)
                    primaryKey = fieldName;
            }
        }
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        put(fieldName, objectSchema);
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        put(fieldName, objectSchema);
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        if (fields.remove(fieldName) == null)
            throw new IllegalStateException(fieldName + " does not exist.");
        if (fieldName.equals(primaryKey))
            primaryKey = null;
        for (DynamicRealmObject obj : objects)
            obj.values.remove(fieldName);
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        if (!fields.containsKey(currentFieldName))
            throw new IllegalArgumentException("Field '" + currentFieldName + "' does not exist.");
        if (fields.containsKey(newFieldName))
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + newFieldName);
        fields.put(newFieldName, fields.remove(currentFieldName));
        if (currentFieldName.equals(primaryKey))
            primaryKey = newFieldName;
        for (DynamicRealmObject obj : objects) {
            if (obj.values.containsKey(currentFieldName))
                obj.values.put(newFieldName, obj.values.remove(currentFieldName));
        }
        return this;
    }

    public RealmObjectSchema removePrimaryKey() {
        if (primaryKey == null)
            throw new IllegalStateException(className + " doesn't have a primary key.");
        primaryKey = null;
        return this;
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    public Set<String> getFieldNames() {
        return new LinkedHashSet<>(fields.keySet());
    }

    public RealmObjectSchema transform(Function function) {
        if (function != null) {
            for (DynamicRealmObject obj : new ArrayList<>(objects))
                function.apply(obj);
        }
        return this;
    }

    private void put(String fieldName, Object type) {
        if (fieldName == null || fieldName.isEmpty())
            throw new IllegalArgumentException("Field name can not be null or empty");
        if (fields.containsKey(fieldName))
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        // Any type object is accepted here; Realm's addField throws IllegalArgumentException for a
        // field type it does not support.
        fields.put(fieldName, type);
    }
}
