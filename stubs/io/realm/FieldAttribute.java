// Stand-in for io.realm.FieldAttribute (Realm Java): attributes of a field added by a schema migration.
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY,
    REQUIRED
}
