// Stands in for Realm's io.realm.internal.Table: the rows of one model class in the in-memory store, and its fields.
package io.realm.internal;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class Table {

    // Keys the generated Realm module gave these classes, which carry no @PrimaryKey in source.
    private static final Map<String, String> MODULE_KEYS = new HashMap<>();

    static {
        MODULE_KEYS.put("br.com.bradafen.forms.FormDinamicoRealm", "formIdCompanyId");
        MODULE_KEYS.put("br.com.bradafen.forms.services.FormDinamicoEmbarcadoAnswersRealm", "hashFormParameters");
        MODULE_KEYS.put("br.com.bradafen.forms.services.FormDinamicoEmbarcadoRealm", "rootParentId");
        MODULE_KEYS.put("br.com.bradafen.forms.services.ItemAlarmeRealm", "id");
        MODULE_KEYS.put("br.com.bradafen.forms.services.UseTermsRealm", "id");
        MODULE_KEYS.put("br.com.bradafen.model.realmobjects.ExameLocalRealm", "Id");
        MODULE_KEYS.put("br.com.bradafen.model.realmobjects.ExameRealm", "IdLocal");
    }

    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    public final Class<?> clazz;
    // the store's lock and its change counter (bumped on every write), shared by all its tables
    public final Object lock;
    private final AtomicLong version;
    private final List<Object> rows = new ArrayList<>();

    public Table(Class<?> clazz, Object lock, AtomicLong version) {
        this.clazz = clazz;
        this.lock = lock;
        this.version = version;
    }

    /** The live row list; read and change it only while holding {@link #lock}. */
    public List<Object> rows() {
        return rows;
    }

    public long version() {
        return version.get();
    }

    /** Nothing to upgrade: the in-memory store never holds a key table from an older file format. */
    public static void p(OsSharedRealm sharedRealm) {
        if (sharedRealm.isClosed()) {
            throw new IllegalStateException("The shared Realm is closed.");
        }
    }

    /** The stored fields of a model class: every non-static, non-transient field of it and its superclasses. */
    public static List<Field> fields(Class<?> clazz) {
        synchronized (FIELDS) {
            List<Field> fields = FIELDS.get(clazz);
            if (fields == null) {
                fields = new ArrayList<>();
                for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        int m = f.getModifiers();
                        if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                            f.setAccessible(true);
                            fields.add(f);
                        }
                    }
                }
                fields = Collections.unmodifiableList(fields);
                FIELDS.put(clazz, fields);
            }
            return fields;
        }
    }

    public static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    public static Object get(Object row, String name) {
        try {
            return field(row.getClass(), name).get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The primary-key field of a model class, or null when it has none. */
    public static Field primaryKey(Class<?> clazz) {
        String moduleKey = MODULE_KEYS.get(clazz.getName());
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class) || f.getName().equals(moduleKey)) {
                return f;
            }
        }
        return null;
    }
}
