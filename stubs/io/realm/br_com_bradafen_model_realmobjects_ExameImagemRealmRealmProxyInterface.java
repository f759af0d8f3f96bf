// Stands in for Realm's generated proxy interface of br.com.bradafen.model.realmobjects.ExameImagemRealm (accessors the model overrides).
package io.realm;


public interface br_com_bradafen_model_realmobjects_ExameImagemRealmRealmProxyInterface {
    String realmGet$Arquivo();
    String realmGet$Descricao();
    String realmGet$Url();
}
