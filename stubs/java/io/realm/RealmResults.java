// Stand-in for Realm's Java API: an in-memory database for running the app on a desktop JVM.
package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored objects a query found, as they were when it ran.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    private final transient Realm realm;

    /**
     * Unlike Realm's results, this list accepts add and remove, and those changes leave the store
     * untouched.
     */
    RealmResults(Realm realm, List<E> rows) {
        super(rows);
        this.realm = realm;
    }

    public void deleteAllFromRealm() {
        realm.remove(this);
        clear();
    }
}
