// Stands in for Realm's generated proxy interface of br.com.bradafen.model.realmobjects.ExameLocalRealm (accessors the model overrides).
package io.realm;


public interface l1_2 {
    String realmGet$Descricao();
    long realmGet$Id();
    String realmGet$Nome();
    String realmGet$NomeNormalizado();
}
