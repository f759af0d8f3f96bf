// Stands in for Realm's generated proxy interface of br.com.bradafen.model.ws.Info (accessors the model overrides).
package io.realm;


public interface br_com_bradafen_model_ws_InfoRealmProxyInterface {
    String realmGet$imageHeight();
}
