// Stand-in for io.realm.RealmSchema (Realm Java): the classes of a DynamicRealm, as a migration sees them.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmSchema {

    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    RealmSchema() {
    }

    public boolean contains(String className) {
        return classes.containsKey(className);
    }

    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    /**
     * Realm rejects null or empty class names; this stub accepts any name not yet present.
     */
    public RealmObjectSchema create(String className) {
        if (classes.containsKey(className))
            throw new IllegalArgumentException("Class already exists: " + className);
        RealmObjectSchema objectSchema = new RealmObjectSchema(className);
        classes.put(className, objectSchema);
        return objectSchema;
    }

    public void remove(String className) {
        if (classes.remove(className) == null)
            throw new IllegalArgumentException("Cannot remove class because it is not in this Realm: " + className);
    }
}
