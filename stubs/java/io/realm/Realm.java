// Stand-in for Realm's Java API: an in-memory database for running the app on a desktop JVM.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

/**
 * One shared store, kept in memory for the life of the process. Each model class is a table of
 * stored instances; copyToRealm stores a copy and queries hand back the stored instances, so
 * setters called on them change the stored data. Write transactions are tracked per thread, as
 * each thread would have its own instance on a phone; changes are applied at once and are not
 * rolled back.
 */
public class Realm {

    private static final Realm DEFAULT = new Realm();

    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private final ThreadLocal<Boolean> inTransaction = ThreadLocal.withInitial(() -> false);

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    /**
     * Every thread gets this same object here, while Realm hands each thread its own instance that
     * other threads may not use.
     */
    public static Realm getDefaultInstance() {
        return DEFAULT;
    }

    /** The one shared store stays open for the life of the process, so closing releases nothing. */
    public void close() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        if (inTransaction.get())
            throw new IllegalStateException("The Realm is already in a write transaction");
        inTransaction.set(true);
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction.set(false);
    }

    /**
     * Runs the transaction and ends it, also when it throws; the exception is passed on.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            inTransaction.set(false);
        }
    }

    /**
     * The returned object is a plain instance of the model, so its setters work with no
     * transaction open, while Realm's managed objects throw IllegalStateException when set outside
     * one.
     */
    public synchronized <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        return store(object, false, new IdentityHashMap<>());
    }

    public synchronized <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        return store(object, true, new IdentityHashMap<>());
    }

    public synchronized void delete(Class<? extends RealmObject> clazz) {
        remove(new ArrayList<>(table(clazz)));
    }

    synchronized <E extends RealmObject> List<E> rows(Class<E> clazz, Predicate<RealmObject> condition) {
        List<E> rows = new ArrayList<>();
        for (RealmObject row : table(clazz)) {
            if (condition.test(row))
                rows.add(clazz.cast(row));
        }
        return rows;
    }

    /**
     * Adding to a stored object's list stores the added object too, replacing the stored one with
     * the same primary key.
     */
    synchronized <E extends RealmObject> E storeForList(E object) {
        checkInTransaction();
        return store(object, true, new IdentityHashMap<>());
    }

    /**
     * Deletes the rows and takes them out of every stored list and link that points at them.
     */
    synchronized void remove(List<? extends RealmObject> rows) {
        checkInTransaction();
        Set<Object> dead = Collections.newSetFromMap(new IdentityHashMap<>());
        dead.addAll(rows);
        for (List<RealmObject> table : tables.values())
            table.removeAll(dead);
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject row : table) {
                for (Field f : fields(row.getClass())) {
                    Object value = get(f, row);
                    if (value instanceof RealmList)
                        ((RealmList<?>) value).removeAll(dead);
                    else if (value instanceof RealmObject && dead.contains(value))
                        set(f, row, null);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E store(E object, boolean update, Map<RealmObject, RealmObject> copies) {
        if (object == null)
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        Class<?> clazz = object.getClass();
        List<RealmObject> table = table(clazz);
        for (RealmObject row : table) {
            if (row == object)
                return object;
        }
        if (copies.containsKey(object))
            return (E) copies.get(object);

        E target = null;
        Field key = primaryKey(clazz);
        if (key != null) {
            Object value = get(key, object);
            for (RealmObject row : table) {
                if (Objects.equals(get(key, row), value)) {
                    if (!update)
                        throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + value);
                    target = (E) row;
                }
            }
        }
        if (target == null) {
            try {
                java.lang.reflect.Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                target = (E) constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(clazz.getName() + " needs a no-argument constructor", e);
            }
            table.add(target);
        }
        copies.put(object, target);

        for (Field f : fields(clazz)) {
            Object value = get(f, object);
            if (value instanceof RealmObject) {
                value = store((RealmObject) value, update, copies);
            } else if (RealmList.class.isAssignableFrom(f.getType())) {
                RealmList<RealmObject> list = new RealmList<>();
                if (value != null) {
                    for (Object item : new ArrayList<>((List<?>) value))
                        list.add(store((RealmObject) item, update, copies));
                }
                list.realm = this;
                value = list;
            }
            set(f, target, value);
        }
        return target;
    }

    private List<RealmObject> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    private void checkInTransaction() {
        if (!inTransaction.get())
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class))
                return f;
        }
        return null;
    }

    /** The stored fields of a model: every non-static, non-transient field below RealmObject. */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name))
                return f;
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in class " + clazz.getSimpleName());
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
