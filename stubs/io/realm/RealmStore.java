/*
 * Part of the small in-memory replacement of the Realm calls this app makes (Realm's native
 * library does not load on a JVM). Not a Realm class: the shared store behind every Realm
 * opened with one configuration.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Objects kept per class, in insertion order. The version goes up on every change, so live
 * results know when to run their query again. Listeners (the list adapters) hear of each
 * committed change.
 */
final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();

    private final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
    private final List<WeakReference<Runnable>> listeners = new ArrayList<>();
    private long version;

    static synchronized RealmStore forConfiguration(RealmConfiguration configuration) {
        RealmStore store = STORES.get(configuration.getRealmFileName());
        if (store == null) {
            store = new RealmStore();
            STORES.put(configuration.getRealmFileName(), store);
        }
        return store;
    }

    synchronized long version() {
        return version;
    }

    synchronized List<RealmModel> objects(Class<?> clazz) {
        List<RealmModel> table = tables.get(clazz);
        return table == null ? new ArrayList<RealmModel>() : new ArrayList<>(table);
    }

    synchronized void add(RealmModel object) {
        List<RealmModel> table = tables.get(object.getClass());
        if (table == null) {
            table = new ArrayList<>();
            tables.put(object.getClass(), table);
        }
        table.add(object);
        if (object instanceof RealmObject) {
            ((RealmObject) object).realmStore = this;
            ((RealmObject) object).deleted = false;
        }
        version++;
    }

    synchronized void remove(RealmModel object) {
        List<RealmModel> table = tables.get(object.getClass());
        if (table != null) {
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == object) {
                    table.remove(i);
                    break;
                }
            }
        }
        if (object instanceof RealmObject) {
            ((RealmObject) object).deleted = true;
        }
        version++;
    }

    synchronized boolean contains(RealmModel object) {
        List<RealmModel> table = tables.get(object.getClass());
        if (table != null) {
            for (RealmModel stored : table) {
                if (stored == object) return true;
            }
        }
        return false;
    }

    /**
     * The stored object of the object's class whose primary key equals the object's, or null.
     */
    synchronized RealmModel findByPrimaryKey(RealmModel object) {
        Field key = primaryKey(object.getClass());
        Object value = get(key, object);
        List<RealmModel> table = tables.get(object.getClass());
        if (table != null) {
            for (RealmModel stored : table) {
                if (valuesEqual(get(key, stored), value)) return stored;
            }
        }
        return null;
    }

    /**
     * A copy of every table and of every stored object's fields, for cancelTransaction.
     */
    synchronized Snapshot snapshot() {
        Snapshot snapshot = new Snapshot();
        for (Map.Entry<Class<?>, List<RealmModel>> entry : tables.entrySet()) {
            snapshot.tables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            for (RealmModel object : entry.getValue()) {
                snapshot.values.put(object, copyOf(object));
            }
        }
        return snapshot;
    }

    synchronized void restore(Snapshot snapshot) {
        for (List<RealmModel> table : tables.values()) {
            for (RealmModel object : table) {
                if (object instanceof RealmObject && !snapshot.values.containsKey(object)) {
                    ((RealmObject) object).realmStore = null;
                }
            }
        }
        tables.clear();
        for (Map.Entry<Class<?>, List<RealmModel>> entry : snapshot.tables.entrySet()) {
            tables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        for (Map.Entry<RealmModel, RealmModel> entry : snapshot.values.entrySet()) {
            copyFields(entry.getValue(), entry.getKey());
            if (entry.getKey() instanceof RealmObject) {
                ((RealmObject) entry.getKey()).realmStore = this;
                ((RealmObject) entry.getKey()).deleted = false;
            }
        }
        version++;
    }

    synchronized void addListener(Runnable listener) {
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * Called on commit: bumps the version (fields of stored objects may have changed) and tells
     * the listeners still alive.
     */
    void changed() {
        List<Runnable> alive = new ArrayList<>();
        synchronized (this) {
            version++;
            for (int i = listeners.size() - 1; i >= 0; i--) {
                Runnable listener = listeners.get(i).get();
                if (listener == null) {
                    listeners.remove(i);
                } else {
                    alive.add(0, listener);
                }
            }
        }
        for (Runnable listener : alive) {
            // Listeners run at once on the committing thread, inside commitTransaction; Realm
            // delivers change notifications later, on each listener's own Looper thread.
            listener.run();
        }
    }

    static final class Snapshot {
        final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
        final Map<RealmModel, RealmModel> values = new IdentityHashMap<>();
    }

    // ---- reflection helpers ----

    /**
     * The persisted fields: every instance field declared below RealmObject, not transient.
     */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Fields marked with Realm's @Ignore are kept here, where Realm leaves them out of
                // the schema.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) return field;
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in class " + clazz.getSimpleName());
    }

    /**
     * The @PrimaryKey field of the class.
     *
     * @throws IllegalArgumentException if the class has none
     */
    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) return field;
        }
        throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz.toString());
    }

    static boolean hasPrimaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) return true;
        }
        return false;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void copyFields(Object from, Object to) {
        for (Field field : fields(from.getClass())) {
            try {
                field.set(to, field.get(from));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * A new detached object of the same class with the same field values.
     */
    @SuppressWarnings("unchecked")
    static <E extends RealmModel> E copyOf(E object) {
        try {
            java.lang.reflect.Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            copyFields(object, copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Class " + object.getClass().getName() + " needs a constructor without arguments", e);
        }
    }

    /**
     * Equality as queries see it: numbers by value whatever their boxed type.
     */
    static boolean valuesEqual(Object a, Object b) {
        if (a instanceof Number && b instanceof Number
                && !(a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float)) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return a == null ? b == null : a.equals(b);
    }
}
