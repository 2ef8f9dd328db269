/*
 * Stand-in for Realm Java's io.realm.RealmObject, part of the small in-memory replacement of the
 * Realm calls this app makes (Realm's native library does not load on a JVM).
 */
package io.realm;

/**
 * Base class of the stored model classes. An object is managed once a Realm has stored it (the
 * objects that queries return); objects made with new, or copied out with copyFromRealm, are
 * detached. Changes to a managed object's fields are changes to the stored data.
 */
public abstract class RealmObject implements RealmModel {

    // The store holding this object; null while the object is detached.
    transient RealmStore realmStore;
    // Set once the object has been deleted from its store.
    transient boolean deleted;

    public boolean isManaged() {
        return realmStore != null;
    }

    public boolean isValid() {
        return realmStore == null || !deleted;
    }

    /**
     * Removes this stored object from its Realm.
     *
     * @throws IllegalStateException if the object is detached or already deleted
     */
    public void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        if (deleted) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        // No transaction check here; Realm throws IllegalStateException when deleting outside a
        // write transaction.
        realmStore.remove(this);
    }
}
