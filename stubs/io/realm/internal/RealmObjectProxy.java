// Stands in for Realm's io.realm.internal.RealmObjectProxy. No object of the in-memory store is a proxy.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();

    void a();
}
