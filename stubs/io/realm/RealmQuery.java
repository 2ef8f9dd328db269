/*
 * Stand-in for Realm Java's io.realm.RealmQuery, part of the small in-memory replacement of the
 * Realm calls this app makes (Realm's native library does not load on a JVM).
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Conditions on the fields of one class, reached by their Java names. All conditions must hold.
 */
public class RealmQuery<E extends RealmModel> {

    private final RealmStore store;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return condition(fieldName, value);
    }

    /**
     * The first matching object in insertion order, or null.
     */
    public E findFirst() {
        List<E> matches = matches();
        return matches.isEmpty() ? null : matches.get(0);
    }

    /**
     * A live view of the matching objects: it runs the query again whenever the store has changed.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(this, new String[0], new Sort[0]);
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        // Field names with a dot, for linked fields, fail here though Realm accepts them, and a
        // value of the wrong type is not rejected as Realm rejects it.
        fields.add(RealmStore.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    RealmStore store() {
        return store;
    }

    Class<E> type() {
        return clazz;
    }

    @SuppressWarnings("unchecked")
    List<E> matches() {
        List<E> result = new ArrayList<>();
        for (RealmModel object : store.objects(clazz)) {
            boolean match = true;
            for (int i = 0; i < fields.size() && match; i++) {
                match = RealmStore.valuesEqual(RealmStore.get(fields.get(i), object), values.get(i));
            }
            if (match) result.add((E) object);
        }
        return result;
    }
}
