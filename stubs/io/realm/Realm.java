/*
 * Stand-in for Realm Java's io.realm.Realm: a small in-memory replacement of the Realm calls this
 * app makes, under Realm's real names (Realm's native library does not load on a JVM).
 */
package io.realm;

import android.content.Context;

import java.io.Closeable;

/**
 * A handle on the store of one configuration. Every handle of the same configuration sees the same
 * objects. Closing a handle does not invalidate the objects and results it returned: they keep
 * reading the shared store. Asynchronous transactions run at once on the calling thread, then
 * their callbacks run.
 */
public class Realm implements Closeable {

    static Context applicationContext;

    private final RealmConfiguration configuration;
    private final RealmStore store;
    private RealmStore.Snapshot transactionSnapshot;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.forConfiguration(configuration);
    }

    /**
     * Must run once before the first RealmConfiguration is built.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (applicationContext == null) {
            Context appContext = context.getApplicationContext();
            applicationContext = appContext != null ? appContext : context;
        }
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        // Always a new handle, with no per-thread cache, reference count or thread check as Realm
        // has.
        return new Realm(configuration);
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(store, clazz);
    }

    public void beginTransaction() {
        checkIfValid();
        if (transactionSnapshot != null) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        // Several handles of one store can be in transactions at the same time here; Realm lets
        // only one write transaction run per file and makes the others wait.
        transactionSnapshot = store.snapshot();
    }

    public void commitTransaction() {
        checkIfValid();
        if (transactionSnapshot == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        transactionSnapshot = null;
        store.changed();
    }

    /**
     * Puts back every object and field value as they were at beginTransaction.
     */
    public void cancelTransaction() {
        checkIfValid();
        if (transactionSnapshot == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        // Objects stored during the transaction come out detached and still valid, whereas Realm
        // makes them invalid.
        store.restore(transactionSnapshot);
        transactionSnapshot = null;
    }

    public boolean isInTransaction() {
        return transactionSnapshot != null;
    }

    /**
     * Runs the transaction inside beginTransaction/commitTransaction. If it throws, the changes are
     * rolled back and the exception is passed on.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        executeTransactionAsync(transaction, onSuccess, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnError onError) {
        executeTransactionAsync(transaction, null, onError);
    }

    /**
     * Runs the transaction at once on a handle of its own (as Realm runs it on a worker's own
     * instance), so a transaction the caller has open on this handle does not get in the way.
     * Then onSuccess runs, or onError with the exception after the rollback. Without onError the
     * exception is passed on.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        // Returns nothing, where Realm returns a RealmAsyncTask that can cancel the pending
        // transaction.
        checkIfValid();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        Realm worker = new Realm(configuration);
        try {
            worker.executeTransaction(transaction);
        } catch (RuntimeException | Error e) {
            if (onError == null) {
                throw new RuntimeException("Async transaction failed", e);
            }
            onError.onError(e);
            return;
        } finally {
            worker.close();
        }
        if (onSuccess != null) {
            onSuccess.onSuccess();
        }
    }

    /**
     * Stores a copy of the object and returns the stored copy; the argument stays detached.
     *
     * @throws IllegalArgumentException if an object with the same primary key is already stored
     */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkObject(object);
        if (RealmStore.hasPrimaryKey(object.getClass()) && store.findByPrimaryKey(object) != null) {
            throw new IllegalArgumentException("Primary key value already exists: "
                    + RealmStore.get(RealmStore.primaryKey(object.getClass()), object) + " .(" + object.getClass().getSimpleName() + ")");
        }
        // Copies field values as they are, so linked objects and lists are shared rather than
        // copied into the store as Realm does.
        E copy = RealmStore.copyOf(object);
        store.add(copy);
        return copy;
    }

    /**
     * Overwrites the stored object with the same primary key, or stores a copy if there is none.
     * Returns the stored object.
     *
     * @throws IllegalArgumentException if the class has no primary key
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkObject(object);
        RealmStore.primaryKey(object.getClass());
        E existing = (E) store.findByPrimaryKey(object);
        if (existing == null) {
            E copy = RealmStore.copyOf(object);
            store.add(copy);
            return copy;
        }
        if (existing != object) {
            RealmStore.copyFields(object, existing);
        }
        return existing;
    }

    /**
     * A detached copy of a stored object.
     */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        if (!(realmObject instanceof RealmObject) || !((RealmObject) realmObject).isManaged()
                || !((RealmObject) realmObject).isValid()) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        // A shallow copy; Realm's copyFromRealm also copies linked objects, down to a depth limit.
        return RealmStore.copyOf(realmObject);
    }

    public void close() {
        if (!closed) {
            if (transactionSnapshot != null) {
                cancelTransaction();
            }
            closed = true;
        }
    }

    public boolean isClosed() {
        return closed;
    }

    private void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkObject(RealmModel object) {
        checkIfValid();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (transactionSnapshot == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
