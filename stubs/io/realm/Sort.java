/*
 * Stand-in for Realm Java's io.realm.Sort, part of the small in-memory replacement of the Realm
 * calls this app makes (Realm's native library does not load on a JVM).
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
