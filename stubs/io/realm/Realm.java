// Stands in for Realm's io.realm.Realm over the in-memory store.
package io.realm;

import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Realm extends a_2 {

    public interface Transaction {
        void execute(Realm realm);
    }

    Realm(v_2 cache) {
        super(cache);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return store(object, false);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        if (object != null && Table.primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return store(object, true);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        if (objects != null) {
            for (E object : objects) {
                stored.add(copyToRealmOrUpdate(object));
            }
        }
        return stored;
    }

    public void insert(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            store(object, false);
        }
    }

    public void insert(RealmModel object) {
        store(object, false);
    }

    public void insertOrUpdate(RealmModel object) {
        store(object, true);
    }

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        addListener(listener);
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        checkIfValid();
        listeners.remove(listener);
    }

    private <E extends RealmModel> E store(E object, boolean update) {
        checkWrite();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return cache.put(object, update);
    }
}
