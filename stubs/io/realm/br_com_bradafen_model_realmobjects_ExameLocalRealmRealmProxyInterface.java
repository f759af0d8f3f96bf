// Stands in for Realm's generated proxy interface of br.com.bradafen.model.realmobjects.ExameLocalRealm (accessors the model overrides).
package io.realm;


public interface br_com_bradafen_model_realmobjects_ExameLocalRealmRealmProxyInterface {
    String realmGet$Descricao();
    long realmGet$Id();
    String realmGet$Nome();
    String realmGet$NomeNormalizado();
}
