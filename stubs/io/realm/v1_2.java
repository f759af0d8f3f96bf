// Stands in for Realm's generated proxy interface of br.com.bradafen.model.realmobjects.ParameterRealm (accessors the model overrides).
package io.realm;


public interface v1_2 {
    String realmGet$title();
    String realmGet$value();
}
