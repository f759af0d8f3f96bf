// Stands in for Realm's generated proxy interface of br.com.bradafen.forms.services.PhotoRequestRealm (accessors the model overrides).
package io.realm;


public interface br_com_bradafen_forms_services_PhotoRequestRealmRealmProxyInterface {
    long realmGet$contentId();
    String realmGet$name();
    String realmGet$base64();
    String realmGet$imgUri();
}
