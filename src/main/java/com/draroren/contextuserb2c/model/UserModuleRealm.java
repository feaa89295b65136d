package com.draroren.contextuserb2c.model;

import io.realm.annotations.RealmModule;

/**
 * Declares a Realm library module covering every RealmObject class of this library.
 */
@RealmModule(allClasses = true, library = true)
public class UserModuleRealm {
}
