// Stands in for Realm's generated proxy interface of br.com.bradafen.model.realmobjects.RealmString (accessors the model overrides).
package io.realm;


public interface d2_2 {
    String realmGet$value();
}
