// Stands in for Realm's OrderedRealmCollectionImpl under its inlined short name: a = realm, b = class, c = class name
// (dynamic realms only), d = the rows; a_2 = its iterator.
package io.realm;

import io.realm.internal.OsResults;

import java.util.AbstractList;
import java.util.Iterator;

public abstract class s_2<E> extends AbstractList<E> {
    public final io.realm.a_2 a;
    public final Class<E> b;
    public final String c;
    public final OsResults d;

    s_2(io.realm.a_2 realm, OsResults results, Class<E> clazz, String className) {
        this.a = realm;
        this.d = results;
        this.b = clazz;
        this.c = className;
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int location) {
        a.checkIfValid();
        return (E) d.rows().get(location);
    }

    @Override
    public int size() {
        a.checkIfValid();
        return d.rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new a_2();
    }

    public boolean deleteAllFromRealm() {
        a.checkIfValid();
        if (size() > 0) {
            d.c();
            return true;
        }
        return false;
    }

    public class a_2 extends OsResults.a_2<E> {
        public a_2() {
            super(s_2.this.d);
        }
    }
}
