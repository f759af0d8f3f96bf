// Stands in for Realm's generated proxy interface of br.com.bradafen.model.realmobjects.ExameEvolutivoRealm (accessors the model overrides).
package io.realm;


public interface br_com_bradafen_model_realmobjects_ExameEvolutivoRealmRealmProxyInterface {
    String realmGet$DtExecucao();
    String realmGet$Resultado();
}
