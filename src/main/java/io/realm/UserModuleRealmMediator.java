/*
 * Routes Realm's schema, table-check, object-creation, copy, insert and JSON calls for three model
 * classes to static methods on each class's proxy. Every method first settles on one model class.
 * That class comes either from the Class argument or from an object, where a proxy instance is
 * mapped back to its superclass. The class is then compared by equality along a fixed if-else
 * chain, and the exception from getMissingProxyClassException is thrown when nothing matches.
 * MODEL_CLASSES lists the same three classes and is what getModelClasses hands out.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each routing method has one branch per class in MODEL_CLASSES. Adding a model means adding it to
 * the set and adding a branch to every chain below; otherwise calls for it reach
 * getMissingProxyClassException.
 */
@RealmModule
class UserModuleRealmMediator extends RealmProxyMediator {

    /**
     * Built once in the static block and wrapped unmodifiable, so callers of getModelClasses
     * cannot change the set. Because it is a HashSet, it gives no fixed iteration order.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        Set<Class<? extends RealmModel>> set = new HashSet<Class<? extends RealmModel>>();
        set.add(com.draroren.contextuserb2c.model.AccessPlanRealm.class);
        set.add(com.draroren.contextuserb2c.model.BadgeRealm.class);
        set.add(com.draroren.contextuserb2c.model.UserRealm.class);
        MODEL_CLASSES = Collections.unmodifiableSet(set);
    }

    @Override
    public RealmObjectSchema createRealmObjectSchema(Class<? extends RealmModel> clazz, RealmSchema realmSchema) {
        checkClass(clazz);

        if (clazz.equals(com.draroren.contextuserb2c.model.AccessPlanRealm.class)) {
            return io.realm.AccessPlanRealmRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.draroren.contextuserb2c.model.BadgeRealm.class)) {
            return io.realm.BadgeRealmRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.draroren.contextuserb2c.model.UserRealm.class)) {
            return io.realm.UserRealmRealmProxy.createRealmObjectSchema(realmSchema);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public ColumnInfo validateTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm, boolean allowExtraColumns) {
        checkClass(clazz);

        if (clazz.equals(com.draroren.contextuserb2c.model.AccessPlanRealm.class)) {
            return io.realm.AccessPlanRealmRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.draroren.contextuserb2c.model.BadgeRealm.class)) {
            return io.realm.BadgeRealmRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.draroren.contextuserb2c.model.UserRealm.class)) {
            return io.realm.UserRealmRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public List<String> getFieldNames(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(com.draroren.contextuserb2c.model.AccessPlanRealm.class)) {
            return io.realm.AccessPlanRealmRealmProxy.getFieldNames();
        } else if (clazz.equals(com.draroren.contextuserb2c.model.BadgeRealm.class)) {
            return io.realm.BadgeRealmRealmProxy.getFieldNames();
        } else if (clazz.equals(com.draroren.contextuserb2c.model.UserRealm.class)) {
            return io.realm.UserRealmRealmProxy.getFieldNames();
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public String getTableName(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(com.draroren.contextuserb2c.model.AccessPlanRealm.class)) {
            return io.realm.AccessPlanRealmRealmProxy.getTableName();
        } else if (clazz.equals(com.draroren.contextuserb2c.model.BadgeRealm.class)) {
            return io.realm.BadgeRealmRealmProxy.getTableName();
        } else if (clazz.equals(com.draroren.contextuserb2c.model.UserRealm.class)) {
            return io.realm.UserRealmRealmProxy.getTableName();
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context is fetched once, so the same instance that is filled below is the one
        // cleared in finally.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context is filled before checkClass and before the proxy is constructed. The
            // proxy constructors take no arguments, so baseRealm, row, columnInfo,
            // acceptDefaultValue and excludeFields reach this call only through this context.
            // baseRealm arrives as Object and is cast to BaseRealm here.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(com.draroren.contextuserb2c.model.AccessPlanRealm.class)) {
                return clazz.cast(new io.realm.AccessPlanRealmRealmProxy());
            } else if (clazz.equals(com.draroren.contextuserb2c.model.BadgeRealm.class)) {
                return clazz.cast(new io.realm.BadgeRealmRealmProxy());
            } else if (clazz.equals(com.draroren.contextuserb2c.model.UserRealm.class)) {
                return clazz.cast(new io.realm.UserRealmRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing in finally runs even when checkClass or the missing-proxy branch throws, so
            // a later construction on this context does not start with this call's realm, row or
            // excluded fields.
            objectContext.clear();
        }
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        // The same unmodifiable instance is returned on every call.
        return MODEL_CLASSES;
    }

    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // A proxy instance extends its model class, as the casts in newInstance show, so its
        // superclass is the model class; any other object uses its own class. For example, a
        // UserRealmRealmProxy resolves to UserRealm, and a plain UserRealm resolves to itself.
        Class<?> clazz = (obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass();

        if (clazz.equals(com.draroren.contextuserb2c.model.AccessPlanRealm.class)) {
            com.draroren.contextuserb2c.model.AccessPlanRealm realmObj = io.realm.AccessPlanRealmRealmProxy.copyOrUpdate(realm, (com.draroren.contextuserb2c.model.AccessPlanRealm) obj, update, cache);
            // The cast to E is unchecked; clazz.cast only confirms the result is an instance of
            // the resolved model class. update and cache go to the proxy untouched.
            return (E) clazz.cast(realmObj);
        } else if (clazz.equals(com.draroren.contextuserb2c.model.BadgeRealm.class)) {
            com.draroren.contextuserb2c.model.BadgeRealm realmObj = io.realm.BadgeRealmRealmProxy.copyOrUpdate(realm, (com.draroren.contextuserb2c.model.BadgeRealm) obj, update, cache);
            return (E) clazz.cast(realmObj);
        } else if (clazz.equals(com.draroren.contextuserb2c.model.UserRealm.class)) {
            com.draroren.contextuserb2c.model.UserRealm realmObj = io.realm.UserRealmRealmProxy.copyOrUpdate(realm, (com.draroren.contextuserb2c.model.UserRealm) obj, update, cache);
            return (E) clazz.cast(realmObj);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // Resolves the model class the same way as copyOrUpdate, then passes the object and the
        // caller's cache to that proxy's single-object insert.
        Class<?> clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

        if (clazz.equals(com.draroren.contextuserb2c.model.AccessPlanRealm.class)) {
            io.realm.AccessPlanRealmRealmProxy.insert(realm, (com.draroren.contextuserb2c.model.AccessPlanRealm) object, cache);
        } else if (clazz.equals(com.draroren.contextuserb2c.model.BadgeRealm.class)) {
            io.realm.BadgeRealmRealmProxy.insert(realm, (com.draroren.contextuserb2c.model.BadgeRealm) object, cache);
        } else if (clazz.equals(com.draroren.contextuserb2c.model.UserRealm.class)) {
            io.realm.UserRealmRealmProxy.insert(realm, (com.draroren.contextuserb2c.model.UserRealm) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // The map is sized to the collection and shared by the first-element insert and the insert
        // of the rest, so both calls work on the same entries.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips every branch and inserts nothing; no exception is raised for
        // it.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            Class<?> clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

            if (clazz.equals(com.draroren.contextuserb2c.model.AccessPlanRealm.class)) {
                io.realm.AccessPlanRealmRealmProxy.insert(realm, (com.draroren.contextuserb2c.model.AccessPlanRealm) object, cache);
            } else if (clazz.equals(com.draroren.contextuserb2c.model.BadgeRealm.class)) {
                io.realm.BadgeRealmRealmProxy.insert(realm, (com.draroren.contextuserb2c.model.BadgeRealm) object, cache);
            } else if (clazz.equals(com.draroren.contextuserb2c.model.UserRealm.class)) {
                io.realm.UserRealmRealmProxy.insert(realm, (com.draroren.contextuserb2c.model.UserRealm) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // By now the iterator has already moved past the first element, so the proxy's
            // iterator overload receives only the remaining elements. All of them are routed by
            // the first element's class. A one-element collection stops after the single insert
            // above.
            if (iterator.hasNext()) {
                if (clazz.equals(com.draroren.contextuserb2c.model.AccessPlanRealm.class)) {
                    io.realm.AccessPlanRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.draroren.contextuserb2c.model.BadgeRealm.class)) {
                    io.realm.BadgeRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.draroren.contextuserb2c.model.UserRealm.class)) {
                    io.realm.UserRealmRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // Same class resolution as insert, delegating to the proxy's insertOrUpdate with the
        // caller's cache.
        Class<?> clazz = (obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass();

        if (clazz.equals(com.draroren.contextuserb2c.model.AccessPlanRealm.class)) {
            io.realm.AccessPlanRealmRealmProxy.insertOrUpdate(realm, (com.draroren.contextuserb2c.model.AccessPlanRealm) obj, cache);
        } else if (clazz.equals(com.draroren.contextuserb2c.model.BadgeRealm.class)) {
            io.realm.BadgeRealmRealmProxy.insertOrUpdate(realm, (com.draroren.contextuserb2c.model.BadgeRealm) obj, cache);
        } else if (clazz.equals(com.draroren.contextuserb2c.model.UserRealm.class)) {
            io.realm.UserRealmRealmProxy.insertOrUpdate(realm, (com.draroren.contextuserb2c.model.UserRealm) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // As in the collection insert, one cache is built here and shared by the first-element
        // call and the call for the rest.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            Class<?> clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

            if (clazz.equals(com.draroren.contextuserb2c.model.AccessPlanRealm.class)) {
                io.realm.AccessPlanRealmRealmProxy.insertOrUpdate(realm, (com.draroren.contextuserb2c.model.AccessPlanRealm) object, cache);
            } else if (clazz.equals(com.draroren.contextuserb2c.model.BadgeRealm.class)) {
                io.realm.BadgeRealmRealmProxy.insertOrUpdate(realm, (com.draroren.contextuserb2c.model.BadgeRealm) object, cache);
            } else if (clazz.equals(com.draroren.contextuserb2c.model.UserRealm.class)) {
                io.realm.UserRealmRealmProxy.insertOrUpdate(realm, (com.draroren.contextuserb2c.model.UserRealm) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // The iterator already excludes the first element. Every remaining element goes to the
            // insertOrUpdate of the proxy chosen by the first element's class.
            if (iterator.hasNext()) {
                if (clazz.equals(com.draroren.contextuserb2c.model.AccessPlanRealm.class)) {
                    io.realm.AccessPlanRealmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.draroren.contextuserb2c.model.BadgeRealm.class)) {
                    io.realm.BadgeRealmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.draroren.contextuserb2c.model.UserRealm.class)) {
                    io.realm.UserRealmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The model class comes from the Class argument, not from the JSON. update is passed
        // straight to the proxy, and a JSONException thrown while reading json reaches the caller
        // unchanged.
        checkClass(clazz);

        if (clazz.equals(com.draroren.contextuserb2c.model.AccessPlanRealm.class)) {
            return clazz.cast(io.realm.AccessPlanRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.draroren.contextuserb2c.model.BadgeRealm.class)) {
            return clazz.cast(io.realm.BadgeRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.draroren.contextuserb2c.model.UserRealm.class)) {
            return clazz.cast(io.realm.UserRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // The proxy reads from reader directly. An IOException from the stream propagates out, and
        // no update flag exists on this path.
        checkClass(clazz);

        if (clazz.equals(com.draroren.contextuserb2c.model.AccessPlanRealm.class)) {
            return clazz.cast(io.realm.AccessPlanRealmRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.draroren.contextuserb2c.model.BadgeRealm.class)) {
            return clazz.cast(io.realm.BadgeRealmRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.draroren.contextuserb2c.model.UserRealm.class)) {
            return clazz.cast(io.realm.UserRealmRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Unlike copyOrUpdate, there is no instanceof test: the superclass is taken every time,
        // which maps a proxy instance to its model class.
        Class<?> clazz = realmObject.getClass().getSuperclass();

        if (clazz.equals(com.draroren.contextuserb2c.model.AccessPlanRealm.class)) {
            return (E) clazz.cast(io.realm.AccessPlanRealmRealmProxy.createDetachedCopy((com.draroren.contextuserb2c.model.AccessPlanRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.draroren.contextuserb2c.model.BadgeRealm.class)) {
            return (E) clazz.cast(io.realm.BadgeRealmRealmProxy.createDetachedCopy((com.draroren.contextuserb2c.model.BadgeRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.draroren.contextuserb2c.model.UserRealm.class)) {
            return (E) clazz.cast(io.realm.UserRealmRealmProxy.createDetachedCopy((com.draroren.contextuserb2c.model.UserRealm) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public boolean transformerApplied() {
        // Returns true unconditionally; nothing in this class reads the value.
        return true;
    }

}
