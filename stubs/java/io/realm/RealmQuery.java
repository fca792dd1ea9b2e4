// Stand-in for Realm's Java API: an in-memory database for running the app on a desktop JVM.
package io.realm;

import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Conditions are added to this query and all of them must hold. Numbers are compared by value,
 * so an Integer matches a long field.
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private Predicate<RealmObject> condition = row -> true;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return add(fieldName, value, false);
    }

    public E findFirst() {
        List<E> rows = realm.rows(clazz, condition);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, realm.rows(clazz, condition));
    }

    /** Sorts with nulls first. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        // sortOrder is never read, so results always come back ascending, while Realm's
        // findAllSorted can also sort descending.
        Field field = Realm.field(clazz, fieldName);
        RealmResults<E> results = findAll();
        Comparator<Comparable> order = Comparator.nullsFirst(Comparator.naturalOrder());
        results.sort(Comparator.comparing(row -> (Comparable) Realm.get(field, row), order));
        return results;
    }

    private RealmQuery<E> add(String fieldName, Object value, boolean equal) {
        Field field = Realm.field(clazz, fieldName);
        condition = condition.and(row -> same(Realm.get(field, row), value) == equal);
        return this;
    }

    /**
     * A value of the wrong type for the field simply matches no row here, while Realm rejects such
     * a query with IllegalArgumentException.
     */
    private static boolean same(Object stored, Object value) {
        if (stored instanceof Number && value instanceof Number)
            return ((Number) stored).longValue() == ((Number) value).longValue();
        return Objects.equals(stored, value);
    }
}
