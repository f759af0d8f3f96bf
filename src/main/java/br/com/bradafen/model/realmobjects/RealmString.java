/*
 * Wraps a single String as a Realm object so strings can be held in a RealmList, as
 * RealmStringListTypeAdapter does.
 */
package br.com.bradafen.model.realmobjects;

import io.realm.RealmObject;
import io.realm.br_com_bradafen_model_realmobjects_RealmStringRealmProxyInterface;

public class RealmString extends RealmObject implements br_com_bradafen_model_realmobjects_RealmStringRealmProxyInterface {

    public RealmString() {    }

    public String value;

    @Override
    public String realmGet$value() {
        return this.value;
    }

    public void realmSet$value(String value) {
        this.value = value;
    }
}
