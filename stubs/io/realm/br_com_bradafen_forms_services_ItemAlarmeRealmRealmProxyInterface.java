// Stands in for Realm's generated proxy interface of br.com.bradafen.forms.services.ItemAlarmeRealm (accessors the model overrides).
package io.realm;


public interface br_com_bradafen_forms_services_ItemAlarmeRealmRealmProxyInterface {
    int realmGet$id();
    String realmGet$label();
    boolean realmGet$vibrate();
    String realmGet$repeat();
    String realmGet$userId();
    String realmGet$companyId();
    boolean realmGet$active();
    int realmGet$hour();
    int realmGet$minute();
    boolean realmGet$challengeDone();
    boolean realmGet$isRepeat();
    int realmGet$day();
    int realmGet$month();
    int realmGet$year();
}
