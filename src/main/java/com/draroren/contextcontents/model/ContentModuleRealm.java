/*
 * Declares a library schema module that covers every RealmObject class in this library.
 */
package com.draroren.contextcontents.model;

import io.realm.annotations.RealmModule;

@RealmModule(library = true, allClasses = true)
public class ContentModuleRealm {
}
