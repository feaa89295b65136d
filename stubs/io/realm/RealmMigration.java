// Stand-in for io.realm.RealmMigration (Realm Java): the app's schema migration (never run by the in-memory stand-in).
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
