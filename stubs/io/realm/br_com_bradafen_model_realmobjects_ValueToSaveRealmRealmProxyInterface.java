// Stands in for Realm's generated proxy interface of br.com.bradafen.model.realmobjects.ValueToSaveRealm (accessors the model overrides).
package io.realm;


public interface br_com_bradafen_model_realmobjects_ValueToSaveRealmRealmProxyInterface {
    String realmGet$key();
    String realmGet$value();
}
