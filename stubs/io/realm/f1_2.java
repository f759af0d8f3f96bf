// Stands in for Realm's generated proxy interface of br.com.bradafen.model.realmobjects.ExameEvolutivoRealm (accessors the model overrides).
package io.realm;


public interface f1_2 {
    String realmGet$DtExecucao();
    String realmGet$Resultado();
}
