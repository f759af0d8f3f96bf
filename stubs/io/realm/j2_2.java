// Stands in for Realm's generated proxy interface of br.com.bradafen.model.ws.Info (accessors the model overrides).
package io.realm;


public interface j2_2 {
    String realmGet$imageHeight();
}
