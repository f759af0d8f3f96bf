// Stands in for Realm's DynamicRealm under its inlined short name: an untyped instance on the same store.
package io.realm;

public class h extends a_2 {
    public h(v_2 cache) {
        super(cache);
    }
}
