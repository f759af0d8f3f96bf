// Stands in for Realm's io.realm.RealmModel (the in-memory Realm replacement; Realm's native core cannot run on a desktop JVM).
package io.realm;

public interface RealmModel {
}
