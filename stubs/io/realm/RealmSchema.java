// Stands in for Realm's io.realm.RealmSchema (what BaseRealm.s() returns).
package io.realm;

public class RealmSchema {
    RealmSchema() {
    }
}
