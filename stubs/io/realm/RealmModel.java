/*
 * Stand-in for Realm Java's io.realm.RealmModel, part of the small in-memory replacement of the
 * Realm calls this app makes (Realm's native library does not load on a JVM).
 */
package io.realm;

/**
 * Marks a class whose objects can be stored in a Realm.
 */
public interface RealmModel {
}
