/*
 * Stand-in for Realm Java's io.realm.OrderedRealmCollection, part of the small in-memory
 * replacement of the Realm calls this app makes (Realm's native library does not load on a JVM).
 */
package io.realm;

import java.util.List;

/**
 * An ordered collection of stored objects, such as the results of a query.
 */
public interface OrderedRealmCollection<E> extends List<E> {
}
