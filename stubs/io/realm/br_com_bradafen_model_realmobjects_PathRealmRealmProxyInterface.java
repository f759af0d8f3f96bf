// Stands in for Realm's generated proxy interface of br.com.bradafen.model.realmobjects.PathRealm (accessors the model overrides).
package io.realm;


public interface br_com_bradafen_model_realmobjects_PathRealmRealmProxyInterface {
    String realmGet$id();
    String realmGet$name();
    String realmGet$pathJson();
    String realmGet$userId();
    String realmGet$companyId();
}
