// Stand-in for io.realm.internal.RealmObjectProxy (Realm Java): the interface of Realm's generated proxies. The in-memory
// stand-in stores the model objects themselves, so no class implements it; the models only test for it.
package io.realm.internal;

import io.realm.RealmModel;

public interface RealmObjectProxy extends RealmModel {
    void realm$injectObjectContext();
}
