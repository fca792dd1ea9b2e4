// Stand-in for Realm's Java API: an in-memory database for running the app on a desktop JVM.
package io.realm;

/**
 * Has no DESCENDING value, which Realm's Sort also offers.
 */
public enum Sort {
    ASCENDING
}
