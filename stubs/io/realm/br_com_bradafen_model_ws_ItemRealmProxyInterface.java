// Stands in for Realm's generated proxy interface of br.com.bradafen.model.ws.Item (accessors the model overrides).
package io.realm;

import br.com.bradafen.model.ws.Info;

public interface br_com_bradafen_model_ws_ItemRealmProxyInterface {
    Integer realmGet$actionDefault();
    RealmList realmGet$actions();
    String realmGet$background();
    String realmGet$color();
    String realmGet$companyId();
    RealmList realmGet$details();
    boolean realmGet$embarcarLastAction();
    boolean realmGet$hasOfflineAnswer();
    String realmGet$id();
    Info realmGet$info();
    boolean realmGet$isFavorite();
    boolean realmGet$isInBackground();
    boolean realmGet$isLocked();
    boolean realmGet$isSelected();
    RealmList realmGet$items();
    int realmGet$permissionLevel();
    int realmGet$publishLevel();
    String realmGet$style();
    String realmGet$tipoObjeto();
    String realmGet$title();
    String realmGet$type();
    String realmGet$userId();
    String realmGet$value();
}
