// Stand-in for Realm's io.realm.Realm (the served library needs a Gradle bytecode transformer and Android-only
// native code), written from this app's callers: an in-memory database. getDefaultInstance hands out one
// counted instance per thread, as Realm does; writes need an open transaction (one at a time, cancelled by
// cancelTransaction or a failing executeTransaction); rows copied in are copies, rows read out are live.
// Data lives as long as the process.
package io.realm;

import java.io.Closeable;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {

    private static final RealmStore DEFAULT_STORE = new RealmStore();
    private static final ThreadLocal<Realm> DEFAULT_INSTANCE = new ThreadLocal<>();

    final RealmStore store;
    private int references;
    private Map<Class<?>, List<RealmObject>> beforeTransaction;

    private Realm(RealmStore store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static Realm getDefaultInstance() {
        Realm realm = DEFAULT_INSTANCE.get();
        if (realm == null) {
            realm = new Realm(DEFAULT_STORE);
            DEFAULT_INSTANCE.set(realm);
        }
        realm.references++;
        return realm;
    }

    @Override
    public void close() {
        checkOpen();
        if (--references == 0) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            if (DEFAULT_INSTANCE.get() == this) {
                DEFAULT_INSTANCE.remove();
            }
        }
    }

    boolean isClosed() {
        return references <= 0;
    }

    boolean isInTransaction() {
        return beforeTransaction != null;
    }

    public void beginTransaction() {
        checkOpen();
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        beforeTransaction = store.snapshot();
    }

    public void commitTransaction() {
        checkInTransaction();
        beforeTransaction = null;
    }

    public void cancelTransaction() {
        checkInTransaction();
        store.restore(beforeTransaction);
        beforeTransaction = null;
    }

    public void executeTransaction(Transaction transaction) {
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

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkInTransaction();
        return store.create(this, clazz);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        return (E) store.copyIn(this, object, false);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        return (E) store.copyIn(this, object, true);
    }

    public void insert(RealmObject object) {
        checkInTransaction();
        store.copyIn(this, object, false);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    void checkOpen() {
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    void checkInTransaction() {
        checkOpen();
        if (!isInTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction");
        }
    }
}
