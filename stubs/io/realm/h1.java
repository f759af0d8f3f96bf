// Stands in for Realm's generated proxy interface of br.com.bradafen.model.realmobjects.ExameImagemRealm (accessors the model overrides).
package io.realm;


public interface h1 {
    String realmGet$Arquivo();
    String realmGet$Descricao();
    String realmGet$Url();
}
