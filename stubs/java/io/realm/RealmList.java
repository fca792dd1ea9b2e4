// Stand-in for Realm's Java API: an in-memory database for running the app on a desktop JVM.
package io.realm;

import java.util.ArrayList;

/**
 * A list field of a model. Once its owner is stored, adding an object stores that object too.
 */
public class RealmList<E extends RealmObject> extends ArrayList<E> {

    /** Set when the list belongs to a stored object. */
    transient Realm realm;

    public RealmList() {
    }

    /**
     * Only this method stores objects: add(int, E), set and ArrayList's addAll put unstored
     * objects in the list, while Realm's managed lists store them.
     */
    @Override
    public boolean add(E object) {
        if (realm == null)
            return super.add(object);
        synchronized (realm) {
            return super.add(realm.storeForList(object));
        }
    }
}
