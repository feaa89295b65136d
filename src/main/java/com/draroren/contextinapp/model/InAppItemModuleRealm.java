/*
 * Registers every Realm model class in this library as one library module for Realm configuration.
 */
package com.draroren.contextinapp.model;

import io.realm.annotations.RealmModule;

@RealmModule(allClasses = true, library = true)
public class InAppItemModuleRealm {
}
