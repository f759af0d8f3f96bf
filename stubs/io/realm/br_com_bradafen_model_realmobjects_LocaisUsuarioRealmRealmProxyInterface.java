// Stands in for Realm's generated proxy interface of br.com.bradafen.model.realmobjects.LocaisUsuarioRealm (accessors the model overrides).
package io.realm;


public interface br_com_bradafen_model_realmobjects_LocaisUsuarioRealmRealmProxyInterface {
    String realmGet$idLocal();
    String realmGet$idUsuario();
    boolean realmGet$isEnable();
    boolean realmGet$isOwner();
    String realmGet$localJson();
    String realmGet$logoSecundary();
    String realmGet$name();
    String realmGet$authType();
    String realmGet$companyColor();
}
