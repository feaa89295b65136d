// Stand-in for io.realm.RealmConfiguration (Realm Java): name, key, schema version, modules and migration of a Realm.
// Each configuration owns one in-memory store; there is no file, so the migration never runs.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmConfiguration {

    private final String name;
    private final byte[] key;
    private final long schemaVersion;
    private final List<Object> modules;
    private final RealmMigration migration;
    /**
     * Each configuration has its own store, so two configurations with the same name see different
     * data, while Realm opens one file for both.
     */
    final RealmStore store = new RealmStore();

    private RealmConfiguration(Builder builder) {
        this.name = builder.name;
        this.key = builder.key;
        this.schemaVersion = builder.schemaVersion;
        this.modules = builder.modules;
        this.migration = builder.migration;
    }

    public static class Builder {

        private String name = "default.realm";
        private byte[] key;
        private long schemaVersion;
        private List<Object> modules = new ArrayList<>();
        private RealmMigration migration;

        /**
         * Unlike Realm, this builder needs no earlier call to Realm.init.
         */
        public Builder() {
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty())
                throw new IllegalArgumentException("A non-empty filename must be provided");
            this.name = filename;
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            if (key == null)
                throw new IllegalArgumentException("A non-null key must be provided");
            if (key.length != 64)
                throw new IllegalArgumentException("The provided key must be 64 bytes. Yours was: " + key.length);
            this.key = key.clone();
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0)
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            modules.clear();
            if (baseModule != null)
                modules.add(baseModule);
            if (additionalModules != null) {
                for (Object module : additionalModules) {
                    if (module != null)
                        modules.add(module);
                }
            }
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null)
                throw new IllegalArgumentException("A non-null migration must be provided");
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
