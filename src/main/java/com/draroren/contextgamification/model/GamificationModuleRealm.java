/*
 * Declares a Realm library module that includes every model class in this library.
 */
package com.draroren.contextgamification.model;

import io.realm.annotations.RealmModule;

@RealmModule(library = true, allClasses = true)
public class GamificationModuleRealm {

}
