/*
 * Realm library module whose schema contains only IntRealm, for configurations that include it.
 */
package com.draroren.content.base.database;

import io.realm.annotations.RealmModule;

@RealmModule(library = true, classes = {IntRealm.class})
public class BaseModuleRealm {
}
