/*
 * Upgrades the app's on-device Realm database from any older schema version to the current one,
 * changing both the schema and the stored rows. Realm calls migrate with the stored and target
 * versions, and migrate runs each versioned step in ascending order for every version boundary
 * crossed. Most steps check whether a class or field already exists before changing it, so a
 * schema that already has a step's changes logs and skips it. Several steps rewrite existing rows
 * with transform, creating new objects through the DynamicRealm passed in, and the v13 and v15
 * steps also reset the stored sync lastUpdate value through the saved Context. Order matters:
 * later steps use classes made by earlier ones, such as InAppItemRealm from v1, AnnotationRealm
 * from v3 and AccessPlanRealm from v4.
 */
package com.draroren.content.base;

import android.content.Context;
import android.util.Log;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmList;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;
import java.util.List;

public class CustomRealmMigration implements RealmMigration {
    /**
     * Used only to open SyncPreferences in the v13 and v15 steps, which reset lastUpdate.
     */
    private Context context;

    public CustomRealmMigration(Context context) {
        this.context = context;
    }

    /**
     * Steps run in order, each guarded by old < N <= new; for example old 3 and new 15 runs steps
     * 4 through 15. Step 1 instead needs oldVersion to equal 1 exactly, so a database at version 0
     * skips it and starts at step 2.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        if (oldVersion == 1 && newVersion >= 1)
            migrateVersion1(schema);

        if (oldVersion < 2 && newVersion >= 2)
            migrateVersion2(schema);

        if (oldVersion < 3 && newVersion >= 3)
            migrateVersion3(schema);

        if (oldVersion < 4 && newVersion >= 4)
            migrateVersion4(schema, realm);

        if (oldVersion < 5 && newVersion >= 5)
            migrateVersion5(schema, realm);

        if (oldVersion < 6 && newVersion >= 6)
            migrateVersion6(schema);

        if (oldVersion < 7 && newVersion >= 7)
            migrateVersion7(schema);

        if (oldVersion < 8 && newVersion >= 8)
            migrateVersion8(schema);

        if (oldVersion < 9 && newVersion >= 9)
            migrateVersion9(schema);

        if (oldVersion < 10 && newVersion >= 10)
            migrateVersion10(schema);

        if (oldVersion < 11 && newVersion >= 11)
            migrateVersion11(schema);

        if (oldVersion < 12 && newVersion >= 12)
            migrateVersion12(schema, realm);

        if (oldVersion < 13 && newVersion >= 13)
            migrateVersion13(schema, realm);

        if (oldVersion < 14 && newVersion >= 14)
            migrateVersion14(schema, realm);

        if (oldVersion < 15 && newVersion >= 15)
            migrateVersion15(schema, realm);
    }

    private void migrateVersion1(RealmSchema schema) {
        Log.d("TAG", "Migrating V1");
        // consumablePortion is one of the last fields this step adds, so its presence is taken to
        // mean the whole step has already been applied; returning here keeps the classes below
        // from being created again.
        if (schema.get("ContentRealm").getFieldNames().contains("consumablePortion")){
            Log.d("TAG", "Migrating To V1 already done!");
            return;
        }
        schema.create("InAppPurchaseObjectRealm")
                .addField("type", int.class)
                .addField("id", int.class);

        schema.create("InAppItemRealm")
                .addField("store", String.class)
                .addField("name", String.class)
                .addField("code", String.class)
                .addField("desc", String.class)
                .addRealmObjectField("object", schema.get("InAppPurchaseObjectRealm"))
                .addField("quantity", int.class)
                .addField("image", String.class)
                .addField("autoRenew", boolean.class)
                .addField("hasTrial", boolean.class)
                .addField("trialPeriod", int.class)
                .addField("renewPeriod", int.class)
                .addField("price", float.class)
                .addField("active", boolean.class)
                .addField("method", int.class);


        // The primary key is removed before the int id is swapped for a String id, and nothing in
        // this step sets it again, so UserRealm ends this step without a primary key.
        schema.get("UserRealm")
                .removePrimaryKey();

        // convert the int id into a String id
        schema.get("UserRealm")
                .addField("id_tmp", String.class)
                .transform(new RealmObjectSchema.Function() {
                    @Override
                    public void apply(DynamicRealmObject obj) {
                        // Copies each user's number into the temporary text field, e.g. id 42
                        // becomes "42"; the old field is then dropped and the temporary one takes
                        // the name id.
                        obj.setString("id_tmp", String.valueOf(obj.getInt("id")));
                    }
                })
                .removeField("id")
                .renameField("id_tmp", "id");


        // renameField keeps the existing section data under the new name; categoryList links to
        // the IntRealm class, which must already exist.
        schema.get("ContentRealm")
                .renameField("section", "sectionList")
                .addField("mandatory", boolean.class)
                .addRealmListField("categoryList", schema.get("IntRealm"))
                .addField("consumablePortion", int.class)
                .addField("consumablePortionType", String.class);
    }

    /**
     * Has no existence check, unlike most later steps, so it relies on the version bounds to run
     * only once.
     */
    private void migrateVersion2(RealmSchema schema) {
        Log.d("TAG", "Migrating V2");
        schema.get("ContentRealm")
                .addField("spineIndex", int.class)
                .addField("spineProgress", float.class);
    }


    private void migrateVersion3(RealmSchema schema) {
        Log.d("TAG", "Migrating V3");

        // FeaturedRealm and CategoryRealm each get a sectionList of IntRealm only if the class
        // exists and lacks the field.
        if(schema.contains("FeaturedRealm")) {
            Log.d("TAG", "Migrating To V3 already done!");
            if (schema.get("FeaturedRealm").getFieldNames().contains("sectionList"))
                Log.d("TAG", "Migrating To FeaturedRealm already done!");
            else
                schema.get("FeaturedRealm").addRealmListField("sectionList", schema.get("IntRealm"));
        }

        if(schema.contains("CategoryRealm")) {

            if (schema.get("CategoryRealm").getFieldNames().contains("sectionList"))
                Log.d("TAG", "Migrating To CategoryRealm already done!");
            else
                schema.get("CategoryRealm").addRealmListField("sectionList", schema.get("IntRealm"));
        }



        // Annotation fields marked REQUIRED use boxed types that cannot hold null; only id is the
        // primary key.
        if (!schema.contains("AnnotationRealm")) {
            schema.create("AnnotationRealm")
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addField("contentId", Integer.class, FieldAttribute.REQUIRED)
                    .addField("title", String.class)
                    .addField("msg", String.class)
                    .addField("spineIndex", Integer.class, FieldAttribute.REQUIRED)
                    .addField("spineProgress", Float.class, FieldAttribute.REQUIRED);
        }
    }

    /**
     * Replaces the user's subscriptionRealmList with one linked AccessPlanRealm object per user.
     */
    private void migrateVersion4(RealmSchema schema, DynamicRealm realm) {
        Log.d("TAG", "Migrating V4");
        if (!schema.contains("AccessPlanRealm")) {
            Log.d("TAG", "Migrating To AccessPlanRealm!");
            // Create Migration script for user and access data
            // replace subscriptionRealmList with a new table
            RealmObjectSchema schema1 = schema.create("AccessPlanRealm")
                    .addField("accessType", String.class)
                    .addField("displayName", String.class)
                    .addField("cancellable", boolean.class)
                    .addField("description", String.class)
                    .addField("paymentOperator", String.class)
                    .addField("expiration", Date.class)
                    .addField("status", int.class)
                    .addField("cancellableDesc", String.class);

            // If the old list field is absent, the AccessPlanRealm class is still created but
            // UserRealm gets no link to it.
            if (schema.get("UserRealm").hasField("subscriptionRealmList")) {
                schema.get("UserRealm").addRealmObjectField("accessPlanRealm", schema1)
                        .transform(new RealmObjectSchema.Function() {
                            @Override
                            public void apply(DynamicRealmObject obj) {
                                List<DynamicRealmObject> list = obj.getList("subscriptionRealmList");
                                // The plan is created before the branch, so every user row ends up
                                // with exactly one new plan object.
                                DynamicRealmObject subObj = realm.createObject("AccessPlanRealm");

                                // A null or empty list yields a FREEMIUM plan that cannot be
                                // cancelled. Otherwise only the first subscription is copied, and
                                // any others are lost when the list field is removed.
                                if (list == null || list.isEmpty()) {
                                    subObj.setString("accessType", "FREEMIUM");
                                    subObj.setString("displayName", "FREEMIUM");
                                    subObj.setBoolean("cancellable", false);
                                } else {
                                    DynamicRealmObject content = list.get(0);
                                    subObj.setString("accessType", "SUBSCRIPTION");
                                    subObj.setString("displayName", content.getString("displayName"));
                                    subObj.setBoolean("cancellable", content.getBoolean("cancellable"));
                                    subObj.setString("description", content.getString("description"));
                                    subObj.setString("paymentOperator", content.getString("paymentOperator"));
                                    subObj.setDate("expiration", content.getDate("expiration"));
                                    subObj.setString("cancellableDesc", content.getString("description"));
                                }

                                // The link must be set before removeField runs, because the rows
                                // are read from the old list inside this function.
                                obj.setObject("accessPlanRealm", subObj);
                            }
                        }).removeField("subscriptionRealmList");
            }

        }
    }

    private void migrateVersion5(RealmSchema schema, DynamicRealm realm) {
        Log.d("TAG", "Migrating V5");

        if(schema.contains("InAppItemRealm")) {
            RealmObjectSchema objectSchema = schema.get("InAppItemRealm");
            // Drops signoutMessage only if an earlier build added it.
            if (objectSchema.hasField("signoutMessage")) {
                objectSchema.removeField("signoutMessage");
            }
        }

        // Turns each response's single answerId into a one-element contentOptionsList, e.g.
        // answerId 7 becomes [{idOption 7}]; idRelation is never set here. This assumes
        // ContentResponsesRealm exists.
        if (!schema.contains("ContentOptionsRealm")) {
            RealmObjectSchema schema1 = schema.create("ContentOptionsRealm")
                    .addField("idOption", Integer.class)
                    .addField("idRelation", Integer.class);

            schema.get("ContentResponsesRealm")
                    .addRealmListField("contentOptionsList", schema1)
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            // A new list is built for each row and attached with setList; the
                            // option object itself is created managed through realm.
                            RealmList<DynamicRealmObject> list = new RealmList<>();

                            DynamicRealmObject content = realm.createObject("ContentOptionsRealm");
                            content.setInt("idOption", obj.getInt("answerId"));
                            list.add(content);

                            obj.setList("contentOptionsList", list);
                        }
                    }).removeField("answerId");
        }

    }

    private void migrateVersion6(RealmSchema schema) {
        Log.d("TAG", "Migrating V6");

        RealmObjectSchema obj = schema.get("ContentRealm");
        // checkpoint alone guards both fields, so lastUpdate is assumed to be added together with
        // it.
        if(!obj.hasField("checkpoint")) {
            obj.addField("checkpoint", Integer.class, FieldAttribute.REQUIRED);
            obj.addField("lastUpdate", Long.class, FieldAttribute.REQUIRED);
        }
    }

    private void migrateVersion7(RealmSchema schema) {
        Log.d("TAG", "Migrating V7");

        // Each class is touched only if it exists and still lacks the field.
        if(schema.contains("FeaturedRealm")) {
            RealmObjectSchema obj = schema.get("FeaturedRealm");
            if (!obj.hasField("action"))
                obj.addField("action", String.class);
        }

        if(schema.contains("FeaturedItemRealm")) {
            RealmObjectSchema obj = schema.get("FeaturedItemRealm");
            if (!obj.hasField("status"))
                obj.addField("status", Integer.class, FieldAttribute.REQUIRED);
        }


    }

    private void migrateVersion8(RealmSchema schema) {
        Log.d("TAG", "Migrating V8");

        // Adds two optional text fields to annotations; both are removed again when step 14
        // rebuilds the class.
        if(schema.contains("AnnotationRealm")) {
            RealmObjectSchema obj = schema.get("AnnotationRealm");
            if(!obj.hasField("titleWithOffset"))
                obj.addField("titleWithOffset", String.class);
            if(!obj.hasField("textNode"))
                obj.addField("textNode", String.class);
        }
    }

    private void migrateVersion9(RealmSchema schema) {
        Log.d("TAG", "Migrating V9");

        if(schema.contains("InAppItemRealm")) {
            RealmObjectSchema obj = schema.get("InAppItemRealm");
            if (!obj.hasField("instructions"))
                obj.addField("instructions", String.class);
        }

    }

    private void migrateVersion10(RealmSchema schema) {
        Log.d("TAG", "Migrating V10");

        // Both dates are optional and left null on existing rows.
        if(schema.contains("ContentRealm")) {
            RealmObjectSchema obj = schema.get("ContentRealm");
            if(!obj.hasField("createdAt"))
                obj.addField("createdAt", Date.class);
            if(!obj.hasField("assignDate"))
                obj.addField("assignDate", Date.class);
        }
    }

    /**
     * Only logs; version 11 makes no schema change.
     */
    private void migrateVersion11(RealmSchema schema) {
        Log.d("TAG", "Migrating V11");
    }

    private void migrateVersion12(RealmSchema schema, DynamicRealm realm) {
        Log.d("TAG", "Migrating V12");
        if(schema.contains("ContentRealm")) {
            RealmObjectSchema obj = schema.get("ContentRealm");
            if(!obj.hasField("showSubtitle")) {
                obj.addField("showSubtitle", boolean.class);
                // Sets existing rows to true rather than leaving the field's default. It runs only
                // when the field is newly added, so values already stored are not overwritten.
                obj.transform(new RealmObjectSchema.Function() {
                    @Override
                    public void apply(DynamicRealmObject obj) {
                        obj.setBoolean("showSubtitle", true);
                    }
                });
            }
        }
    }
    private void migrateVersion13(RealmSchema schema, DynamicRealm realm) {
        Log.d("TAG", "Migrating V13");
        // Book layout records are keyed by a Long id, unlike annotations, which use an Integer
        // key.
        if (!schema.contains("BookDataRealm")) {
            schema.create("BookDataRealm")
                    .addField("id", Long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("contentId", Integer.class, FieldAttribute.REQUIRED)
                    .addField("orientation", Integer.class, FieldAttribute.REQUIRED)
                    .addField("margin", Integer.class, FieldAttribute.REQUIRED)
                    .addField("lineHeight", Integer.class, FieldAttribute.REQUIRED)
                    .addField("textSize", Integer.class, FieldAttribute.REQUIRED)
                    .addField("spineIndex", Integer.class, FieldAttribute.REQUIRED)
                    .addField("totalPages", Integer.class, FieldAttribute.REQUIRED);
        }

        if(schema.contains("AccessPlanRealm")) {
            RealmObjectSchema obj = schema.get("AccessPlanRealm");
            if (obj.getFieldNames().contains("price")) {
                Log.d("TAG", "Migrating To AccessPlanRealm already done!");
            }
            else {
                // Both fields are required, and the transform writes 0.0 and 0 explicitly into
                // every existing plan.
                obj.addField("price", Double.class, FieldAttribute.REQUIRED)
                        .addField("renewPeriod", Integer.class, FieldAttribute.REQUIRED);

                SyncPreferences preferences = new SyncPreferences(context);

                obj.transform(new RealmObjectSchema.Function() {
                    @Override
                    public void apply(final DynamicRealmObject obj) {
                        obj.setDouble("price", 0.0);
                        obj.setInt("renewPeriod", 0);
                    }
                });
                // Writes 0 to lastUpdate, the same value SyncPreferences gives as its default.
                // This runs only in this branch, when the price fields are first added.
                preferences.edit().lastUpdate().put(0L).apply();
                Log.d("TAG", "Reset lastUpdate");
            }
        }
        // Bookmark-like records use the same contentId, spineIndex and spineProgress layout the
        // original AnnotationRealm had.
        if (!schema.contains("MarkRealm")) {
            schema.create("MarkRealm")
                    .addField("id", Long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("contentId", Integer.class, FieldAttribute.REQUIRED)
                    .addField("spineIndex", Integer.class, FieldAttribute.REQUIRED)
                    .addField("spineProgress", Float.class, FieldAttribute.REQUIRED);
        }
    }

    private void migrateVersion14(RealmSchema schema, DynamicRealm realm) {
        Log.d("TAG", "Migrating V14");
        // Every stored annotation is lost. The new layout drops spineProgress, titleWithOffset and
        // textNode, and adds a required titleIndex.
        if(schema.contains("AnnotationRealm")) {
            // drop and recreate the class instead of migrating its data
            schema.remove("AnnotationRealm");
            schema.create("AnnotationRealm")
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addField("contentId", Integer.class, FieldAttribute.REQUIRED)
                    .addField("title", String.class)
                    .addField("titleIndex", Integer.class, FieldAttribute.REQUIRED)
                    .addField("msg", String.class)
                    .addField("spineIndex", Integer.class, FieldAttribute.REQUIRED);
        }
    }

    private void migrateVersion15(RealmSchema schema, DynamicRealm realm) {
        Log.d("TAG", "Migrating V15");
        if(schema.contains("InAppItemRealm")) {
            RealmObjectSchema obj = schema.get("InAppItemRealm");
            // The field is added, and lastUpdate reset to 0, only when additionalImage is missing,
            // so a repeated run leaves the preference alone.
            if (!obj.hasField("additionalImage")) {
                obj.addField("additionalImage", String.class);
                new SyncPreferences(context).edit().lastUpdate().put(0L).apply();
                Log.d("TAG", "Reset lastUpdate");
            }
        }
    }

}
