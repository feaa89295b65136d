/*
 * Declares a Realm library module that covers every model class in this library.
 */
package com.draroren.flavor.model;

import io.realm.annotations.RealmModule;

@RealmModule(allClasses = true, library = true)
public class FlavorModuleRealm {
}
