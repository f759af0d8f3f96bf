// Stands in for Realm's RealmResults under its inlined short name (the constructors from a realm, rows and class).
package io.realm;

import io.realm.internal.OsResults;

public class e0_2<E> extends s_2<E> {

    @SuppressWarnings("unchecked")
    public e0_2(io.realm.a_2 realm, OsResults results, String className) {
        super(realm, results, (Class<E>) results.c.clazz, null);
    }

    public e0_2(io.realm.a_2 realm, OsResults results, Class<E> clazz) {
        super(realm, results, clazz, null);
    }
}
