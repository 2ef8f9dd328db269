/*
 * Stand-in for Realm Java's io.realm.RealmResults, part of the small in-memory replacement of the
 * Realm calls this app makes (Realm's native library does not load on a JVM).
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The live results of a query: every read runs the query again if the store changed since the last
 * one, so the results follow later writes (as Realm's auto-updating results do) and stay usable
 * after the Realm that made them is closed.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final RealmQuery<E> query;
    private final String[] sortFields;
    private final Sort[] sortOrders;
    private List<E> snapshot;
    private long snapshotVersion = -1;

    RealmResults(RealmQuery<E> query, String[] sortFields, Sort[] sortOrders) {
        this.query = query;
        this.sortFields = sortFields;
        this.sortOrders = sortOrders;
        for (String fieldName : sortFields) {
            RealmStore.field(query.type(), fieldName);
        }
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /**
     * The same results sorted ascending on the field.
     */
    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(query, new String[]{fieldName}, new Sort[]{sortOrder});
    }

    /**
     * Deletes every object in these results from the Realm.
     *
     * @return true if anything was deleted
     */
    public boolean deleteAllFromRealm() {
        // No transaction check here; Realm throws IllegalStateException when this runs outside a
        // write transaction.
        List<E> rows = new ArrayList<>(rows());
        for (E object : rows) {
            query.store().remove(object);
        }
        return !rows.isEmpty();
    }

    public boolean isValid() {
        // Always true, even after every handle is closed; Realm's results turn invalid once their
        // Realm is closed.
        return true;
    }

    public boolean isLoaded() {
        return true;
    }

    RealmStore store() {
        return query.store();
    }

    private synchronized List<E> rows() {
        long version = query.store().version();
        if (snapshot == null || version != snapshotVersion) {
            List<E> rows = query.matches();
            if (sortFields.length > 0) {
                Collections.sort(rows, comparator());
            }
            snapshot = rows;
            snapshotVersion = version;
        }
        return snapshot;
    }

    /**
     * Compares on the sort fields in turn. Nulls come first in ascending order, as in Realm.
     */
    private Comparator<E> comparator() {
        final Field[] fields = new Field[sortFields.length];
        for (int i = 0; i < sortFields.length; i++) {
            fields[i] = RealmStore.field(query.type(), sortFields[i]);
        }
        final List<Sort> orders = Arrays.asList(sortOrders);
        return new Comparator<E>() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(E a, E b) {
                for (int i = 0; i < fields.length; i++) {
                    Object x = RealmStore.get(fields[i], a);
                    Object y = RealmStore.get(fields[i], b);
                    int c;
                    if (x == null || y == null) {
                        c = x == null ? (y == null ? 0 : -1) : 1;
                    } else {
                        c = ((Comparable) x).compareTo(y);
                    }
                    if (orders.get(i) == Sort.DESCENDING) c = -c;
                    if (c != 0) return c;
                }
                return 0;
            }
        };
    }
}
