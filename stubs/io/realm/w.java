// Stands in for Realm's change-listener interface under its inlined short name (io.realm.w).
package io.realm;

public interface w<T> {
    void a(T t);
}
