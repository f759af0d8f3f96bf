// Stands in for Realm's ObjectServerFacade under its inlined short name: a = the local (non-sync) facade, b = the sync one (none).
package io.realm.internal;

public class i_2 {
    public static final i_2 a = new i_2();
    public static final i_2 b = null;
}
