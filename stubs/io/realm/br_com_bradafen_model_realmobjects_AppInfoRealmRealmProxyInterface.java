// Stands in for Realm's generated proxy interface of br.com.bradafen.model.realmobjects.AppInfoRealm (accessors the model overrides; links typed by their supertype).
package io.realm;

public interface br_com_bradafen_model_realmobjects_AppInfoRealmRealmProxyInterface {
    RealmModel realmGet$changePassword();
    boolean realmGet$deleteAccountEnabled();
    boolean realmGet$deviceLogEnable();
    boolean realmGet$enable();
    boolean realmGet$enableShare();
    boolean realmGet$hasUsername();
    String realmGet$id();
    String realmGet$labelAddApp();
    String realmGet$labelChooseApps();
    String realmGet$name();
    RealmModel realmGet$recoveryPassword();
    RealmModel realmGet$register();
    String realmGet$type();
    String realmGet$urlUseTerm();
    String realmGet$webSocketUrl();
}
