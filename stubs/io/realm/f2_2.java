// Stands in for Realm's generated proxy interface of br.com.bradafen.model.realmobjects.ValueToSaveRealm (accessors the model overrides).
package io.realm;


public interface f2_2 {
    String realmGet$key();
    String realmGet$value();
}
