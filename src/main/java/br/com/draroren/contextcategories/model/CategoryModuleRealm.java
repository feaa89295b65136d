/*
 * Registers all of this library's Realm model classes as one library module.
 */
package br.com.draroren.contextcategories.model;

import io.realm.annotations.RealmModule;

@RealmModule(library = true, allClasses = true)
public class CategoryModuleRealm {}
