// Stands in for Realm's io.realm.RealmFieldType (the field types the app's queries name).
package io.realm;

public enum RealmFieldType {
    INTEGER
}
