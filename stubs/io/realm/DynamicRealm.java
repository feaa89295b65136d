// Stand-in for io.realm.DynamicRealm (Realm Java): the string-keyed Realm a RealmMigration works on. The in-memory store
// has no old file to migrate, so nothing creates one; it is here for CustomRealmMigration and BancaB2cRealmMigration.
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema = new RealmSchema();

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public DynamicRealmObject createObject(String className) {
        RealmObjectSchema objectSchema = schema.get(className);
        if (objectSchema == null)
            throw new IllegalArgumentException("Class not found in the schema: " + className);
        DynamicRealmObject obj = new DynamicRealmObject();
        objectSchema.objects.add(obj);
        return obj;
    }
}
