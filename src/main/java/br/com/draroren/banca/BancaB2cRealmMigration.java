/*
 * Realm migration for this app's schema: after the base CustomRealmMigration steps, it adds the
 * FavoriteRealm class and two Date fields on BancaContentRealm, each only if missing. It can
 * therefore run from any older version without failing on schema that already exists. It records
 * that it ran in madeMigration, which the application checks to force a sync.
 */
package br.com.draroren.banca;

import android.content.Context;
import android.util.Log;

import com.draroren.content.base.CustomRealmMigration;

import io.realm.DynamicRealm;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;

public class BancaB2cRealmMigration extends CustomRealmMigration {

    /**
     * Package-private and never reset; read by the application after startup.
     */
    boolean madeMigration = false;

    public BancaB2cRealmMigration(Context context) {
        super(context);
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        super.migrate(realm, oldVersion, newVersion);

        Log.d(BancaB2cApplication.TAG, "Custom Migrating");

        RealmSchema schema = realm.getSchema();

        // Both steps check the schema first, so their order does not matter and repeating them is
        // harmless.
        migrateFavorite(schema);
        migrateVersionContentRealm(schema);

        madeMigration = true;
    }

    private void migrateFavorite(RealmSchema schema) {
        if (!schema.contains("FavoriteRealm")) {
            Log.d(BancaB2cApplication.TAG, "Migrating To FavoriteRealm!");
            schema.create("FavoriteRealm")
                    .addField("type", String.class)
                    .addField("title", String.class)
                    .addField("status", int.class)
                    .addField("image", String.class)
                    .addField("order", int.class)
                    .addField("action", String.class)
                    .addField("parameters", String.class);
        }
    }

    private void migrateVersionContentRealm(RealmSchema schema) {
        Log.d(BancaB2cApplication.TAG, "Migrating BancaContentRealm");

        // If BancaContentRealm does not exist yet, nothing is added.
        if (schema.contains("BancaContentRealm")) {
            RealmObjectSchema objectSchema = schema.get("BancaContentRealm");

            if (!objectSchema.hasField("createdAt")) {
                objectSchema.addField("createdAt", Date.class);
            }

            if (!objectSchema.hasField("assignDate")) {
                objectSchema.addField("assignDate", Date.class);
            }
        }
    }
}
