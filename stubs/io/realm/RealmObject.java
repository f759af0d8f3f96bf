// Stands in for Realm's io.realm.RealmObject: a model object, a row of the in-memory store while managed.
package io.realm;

public abstract class RealmObject implements RealmModel {

    // the store that holds this object as a row; null while the object is unmanaged
    transient v_2 realm$store;

    public RealmObject() {
    }

    public final void deleteFromRealm() {
        if (realm$store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        realm$store.delete(this);
    }
}
