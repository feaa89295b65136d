// Stand-in for io.realm.RealmList (Realm Java): the list type of model fields; a plain list whose RealmObject elements
// are stored with their owner by copyToRealm.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
