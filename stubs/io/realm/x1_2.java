// Stands in for Realm's generated proxy interface of br.com.bradafen.model.realmobjects.PathRealm (accessors the model overrides).
package io.realm;


public interface x1_2 {
    String realmGet$id();
    String realmGet$name();
    String realmGet$pathJson();
    String realmGet$userId();
    String realmGet$companyId();
}
