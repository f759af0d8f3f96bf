// Stands in for Realm's RealmCache under its inlined short name (with RealmCacheType a_2 and ReferenceCounter b_2),
// and holds the in-memory store of the Realm file at its path: one store per path, for the life of the process.
package io.realm;

import io.realm.annotations.Required;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;
import io.realm.internal.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class v_2 {

    public enum a_2 {
        TYPED_REALM,
        DYNAMIC_REALM;

        public static a_2 valueOf(Class<?> realmClass) {
            if (realmClass == Realm.class || realmClass == u_2.class) {
                return TYPED_REALM;
            }
            if (realmClass == h.class) {
                return DYNAMIC_REALM;
            }
            throw new IllegalArgumentException("The type of Realm class must be Realm or DynamicRealm.");
        }
    }

    /** The instance each thread holds (a), how many times that thread opened it (b), and how many threads hold one (c). */
    public static final class b_2 {
        public final ThreadLocal<io.realm.a_2> a = new ThreadLocal<>();
        public final ThreadLocal<Integer> b = new ThreadLocal<>();
        public int c;
    }

    private static final Map<String, v_2> CACHES = new HashMap<>();

    public final Map<a_2, b_2> a = new EnumMap<>(a_2.class);
    public x_2 c;

    private final Map<Class<?>, Table> tables = new HashMap<>();
    private final AtomicLong version = new AtomicLong();
    private final List<io.realm.a_2> open = new ArrayList<>();

    private v_2() {
        for (a_2 type : a_2.values()) {
            a.put(type, new b_2());
        }
    }

    public static v_2 a(String path, boolean createIfMissing) {
        synchronized (CACHES) {
            v_2 cache = CACHES.get(path);
            if (cache == null && createIfMissing) {
                cache = new v_2();
                CACHES.put(path, cache);
            }
            return cache;
        }
    }

    public synchronized int b() {
        int total = 0;
        for (b_2 counter : a.values()) {
            total += counter.c;
        }
        return total;
    }

    public synchronized void c(x_2 configuration) {
        if (c != null && !c.equals(configuration)) {
            throw new IllegalArgumentException("Configurations cannot be different if used to open the same file. "
                    + "The most likely cause is that equals() and hashCode() are not overridden in the migration class: "
                    + configuration.c);
        }
    }

    // ---- instances

    synchronized void opened(io.realm.a_2 realm) {
        open.add(realm);
    }

    /** One close of the calling thread's instance: the last one closes it. */
    synchronized void release(io.realm.a_2 realm) {
        b_2 counter = a.get(a_2.valueOf(realm.getClass()));
        Integer count = counter.b.get();
        if (counter.a.get() != realm || count == null || count <= 0) {
            io.realm.log.RealmLog.warn("%s has been closed already.", realm.b.c);
            return;
        }
        if (count > 1) {
            counter.b.set(count - 1);
            return;
        }
        counter.b.set(null);
        counter.a.set(null);
        counter.c--;
        open.remove(realm);
        realm.doClose();
    }

    /** Drops every stored row, for deleteRealm. */
    synchronized void clear() {
        tables.clear();
        version.incrementAndGet();
    }

    /** Whether the calling thread's instance of this store is in a write transaction. */
    synchronized boolean writing() {
        for (b_2 counter : a.values()) {
            io.realm.a_2 realm = counter.a.get();
            if (realm != null && realm.isInTransaction()) {
                return true;
            }
        }
        return false;
    }

    synchronized void committed() {
        version.incrementAndGet();
        for (io.realm.a_2 realm : new ArrayList<>(open)) {
            realm.changed();
        }
    }

    // ---- rows

    synchronized Table table(Class<?> clazz) {
        Table table = tables.get(clazz);
        if (table == null) {
            table = new Table(clazz, this, version);
            tables.put(clazz, table);
        }
        return table;
    }

    /** The rows of every table, to put back if the transaction is cancelled. */
    synchronized Map<Class<?>, List<Object>> snapshot() {
        Map<Class<?>, List<Object>> copy = new HashMap<>();
        for (Table table : tables.values()) {
            copy.put(table.clazz, new ArrayList<>(table.rows()));
        }
        return copy;
    }

    synchronized void restore(Map<Class<?>, List<Object>> snapshot) {
        for (Table table : tables.values()) {
            for (Object row : table.rows()) {
                ((RealmObject) row).realm$store = null;
            }
            table.rows().clear();
            List<Object> rows = snapshot.get(table.clazz);
            if (rows != null) {
                table.rows().addAll(rows);
            }
            for (Object row : table.rows()) {
                ((RealmObject) row).realm$store = this;
            }
        }
        version.incrementAndGet();
    }

    /**
     * Stores a copy of the object (and of the objects it links to) and returns the stored row. A row whose
     * primary key is already stored is updated in place when update is true, and refused otherwise.
     */
    synchronized <E> E put(E object, boolean update) {
        E row = copy(object, update, new IdentityHashMap<>());
        version.incrementAndGet();
        return row;
    }

    @SuppressWarnings("unchecked")
    private <E> E copy(E object, boolean update, IdentityHashMap<Object, Object> done) {
        if (object instanceof RealmObject && ((RealmObject) object).realm$store == this) {
            return object;
        }
        if (done.containsKey(object)) {
            return (E) done.get(object);
        }
        try {
            Class<?> clazz = object.getClass();
            Table table = table(clazz);
            Field key = Table.primaryKey(clazz);
            Object row = null;
            if (key != null) {
                Object value = key.get(object);
                row = find(table, key, value);
                if (row != null && !update) {
                    throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + value + " .");
                }
            }
            boolean created = row == null;
            if (created) {
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                row = constructor.newInstance();
            }
            done.put(object, row);
            for (Field f : Table.fields(clazz)) {
                Object value = f.get(object);
                if (value == null && f.isAnnotationPresent(Required.class)) {
                    throw new IllegalArgumentException("Field '" + f.getName() + "' of " + clazz.getSimpleName() + " is required.");
                }
                if (value instanceof RealmModel) {
                    value = copy(value, update, done);
                } else if (value instanceof RealmList || (value == null && f.getType() == RealmList.class)) {
                    RealmList<Object> list = new RealmList<>();
                    // a stored object's list is never null, as with Realm: an absent list reads as empty
                    if (value != null) {
                        for (Object item : (RealmList<Object>) value) {
                            list.add(item instanceof RealmModel ? copy(item, update, done) : item);
                        }
                    }
                    value = list;
                }
                f.set(row, value);
            }
            if (created) {
                table.rows().add(row);
                ((RealmObject) row).realm$store = this;
            }
            return (E) row;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not store " + object.getClass().getName(), e);
        }
    }

    private static Object find(Table table, Field key, Object value) throws IllegalAccessException {
        for (Object row : table.rows()) {
            Object stored = key.get(row);
            if (stored == null ? value == null : stored.equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** Removes a row, and every link to it from other rows (as Realm does). */
    synchronized void delete(RealmObject row) {
        if (!writing()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
        Table table = tables.get(row.getClass());
        if (table != null) {
            List<Object> rows = table.rows();
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i) == row) {
                    rows.remove(i);
                    break;
                }
            }
        }
        row.realm$store = null;
        try {
            for (Table other : tables.values()) {
                for (Object r : other.rows()) {
                    for (Field f : Table.fields(other.clazz)) {
                        Object value = f.get(r);
                        if (value == row) {
                            f.set(r, null);
                        } else if (value instanceof RealmList || (value == null && f.getType() == RealmList.class)) {
                            ((RealmList<?>) value).removeIf(item -> item == row);
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        version.incrementAndGet();
    }
}
