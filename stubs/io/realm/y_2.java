// Stands in for Realm's RealmList under its inlined short name.
package io.realm;

public class y_2<E> extends RealmList<E> {
    public y_2() {
    }
}
