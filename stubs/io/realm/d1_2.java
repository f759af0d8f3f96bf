// Stands in for Realm's generated proxy interface of br.com.bradafen.model.realmobjects.ComboRealm (accessors the model overrides).
package io.realm;


public interface d1_2 {
    String realmGet$comboJson();
    String realmGet$companyId();
    String realmGet$hash();
    String realmGet$id();
    String realmGet$userId();
}
