/*
 * Realm library module that takes in every RealmObject class in this library.
 */
package br.com.melrario.contextfeatured.model;

import io.realm.annotations.RealmModule;

@RealmModule(allClasses = true, library = true)
public class FeaturedModuleRealm {
}
