// Stand-in for Realm's Java API: an in-memory database for running the app on a desktop JVM.
package io.realm;

import java.util.Collections;

/**
 * Base of the stored models. It has no instance fields, so Gson sees only the model's own.
 */
public abstract class RealmObject {

    /**
     * An object that was never stored just matches no row here, while Realm refuses to delete an
     * object it does not manage.
     */
    public final void deleteFromRealm() {
        Realm.getDefaultInstance().remove(Collections.singletonList(this));
    }
}
