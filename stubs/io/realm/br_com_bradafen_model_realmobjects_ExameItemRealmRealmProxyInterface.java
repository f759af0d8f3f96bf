// Stands in for Realm's generated proxy interface of br.com.bradafen.model.realmobjects.ExameItemRealm (accessors the model overrides; the list typed by its supertype).
package io.realm;

public interface br_com_bradafen_model_realmobjects_ExameItemRealmRealmProxyInterface {
    String realmGet$Id();
    String realmGet$IdSituacao();
    RealmList<?> realmGet$LstResultadoEvolutivo();
    String realmGet$Nome();
    String realmGet$Resultado();
    String realmGet$UnidadeMedida();
    String realmGet$ValorRef();
    String realmGet$ValorRefMin();
}
