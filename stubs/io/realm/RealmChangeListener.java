// Stands in for Realm's io.realm.RealmChangeListener; it is the same listener as io.realm.w.
package io.realm;

public interface RealmChangeListener<T> extends w<T> {
    void onChange(T t);

    @Override
    default void a(T t) {
        onChange(t);
    }
}
