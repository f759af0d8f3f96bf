// Stands in for Realm's generated proxy interface of br.com.bradafen.model.realmobjects.QRCodeRealm (accessors the model overrides).
package io.realm;


public interface br_com_bradafen_model_realmobjects_QRCodeRealmRealmProxyInterface {
    String realmGet$createAt();
    String realmGet$id();
    String realmGet$info();
}
