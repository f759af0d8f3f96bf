// Stands in for Realm's generated proxy interface of br.com.bradafen.forms.FormDinamicoRealm (accessors the model overrides).
package io.realm;


public interface br_com_bradafen_forms_FormDinamicoRealmRealmProxyInterface {
    String realmGet$formId();
    String realmGet$formBody();
    String realmGet$hash();
    String realmGet$appCompanyId();
    String realmGet$formIdCompanyId();
}
