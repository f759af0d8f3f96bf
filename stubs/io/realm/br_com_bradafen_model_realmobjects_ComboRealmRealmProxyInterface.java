// Stands in for Realm's generated proxy interface of br.com.bradafen.model.realmobjects.ComboRealm (accessors the model overrides).
package io.realm;


public interface br_com_bradafen_model_realmobjects_ComboRealmRealmProxyInterface {
    String realmGet$comboJson();
    String realmGet$companyId();
    String realmGet$hash();
    String realmGet$id();
    String realmGet$userId();
}
