// Stands in for Realm's io.realm.RealmResults: the live results of a query.
package io.realm;

import io.realm.internal.OsResults;
import io.realm.internal.core.QueryDescriptor;

public class RealmResults<E> extends e0_2<E> {

    RealmResults(io.realm.a_2 realm, OsResults results, Class<E> clazz) {
        super(realm, results, clazz);
    }

    public RealmResults<E> sort(String field, Sort sortOrder) {
        a.checkIfValid();
        return new RealmResults<>(a, d.h(QueryDescriptor.getInstanceForSort(new g0_2(a.getSchema()), d.c, field, sortOrder)), b);
    }
}
