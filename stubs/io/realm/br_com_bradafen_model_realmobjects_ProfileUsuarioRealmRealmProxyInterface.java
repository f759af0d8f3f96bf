// Stands in for Realm's generated proxy interface of br.com.bradafen.model.realmobjects.ProfileUsuarioRealm (accessors the model overrides).
package io.realm;


public interface br_com_bradafen_model_realmobjects_ProfileUsuarioRealmRealmProxyInterface {
    String realmGet$idUsuario();
    String realmGet$profileJson();
    String realmGet$userName();
}
