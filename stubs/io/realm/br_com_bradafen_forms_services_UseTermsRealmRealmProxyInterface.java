// Stands in for Realm's generated proxy interface of br.com.bradafen.forms.services.UseTermsRealm (accessors the model overrides).
package io.realm;


public interface br_com_bradafen_forms_services_UseTermsRealmRealmProxyInterface {
    boolean realmGet$accept();
    String realmGet$acceptAt();
    String realmGet$alertAcceptButtonText();
    String realmGet$alertAcceptLaterButtonText();
    String realmGet$alertCheckText();
    String realmGet$alertIcon();
    String realmGet$alertLevel();
    String realmGet$alertLinkText();
    String realmGet$alertTitleText();
    boolean realmGet$alertUnusableAppLabel();
    String realmGet$appCompanyId();
    String realmGet$appId();
    String realmGet$id();
    String realmGet$link();
    String realmGet$userId();
    String realmGet$version();
}
