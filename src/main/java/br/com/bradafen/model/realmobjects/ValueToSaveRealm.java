/*
 * Stores a key/value pair in Realm and converts it to and from ValueToSave. The key is reached
 * only through realmGet$key and realmSet$key, with no public getter or setter.
 */
package br.com.bradafen.model.realmobjects;

import br.com.bradafen.model.ws.contents.ValueToSave;

import io.realm.RealmObject;
import io.realm.br_com_bradafen_model_realmobjects_ValueToSaveRealmRealmProxyInterface;

public class ValueToSaveRealm extends RealmObject implements br_com_bradafen_model_realmobjects_ValueToSaveRealmRealmProxyInterface {

    private String key;
    private String value;

    /**
     * Copies key and value from the DTO; a null DTO throws NullPointerException.
     */
    public ValueToSaveRealm(ValueToSave valueToSave){
        realmSet$key(valueToSave.getKey());
        setValue(valueToSave.getValue());
    }

    public ValueToSaveRealm() {
    }

    /**
     * Builds a new ValueToSave on each call from the current fields.
     */
    public ValueToSave getDTO(){

        return new ValueToSave(realmGet$key(), getValue());

    }

    public String getValue() {
        return realmGet$value();
    }

    public void setValue(String value) {
        realmSet$value(value);
    }

    @Override
    public String realmGet$key() {
        return this.key;
    }

    @Override
    public String realmGet$value() {
        return this.value;
    }

    public void realmSet$key(String key) {
        this.key = key;
    }

    public void realmSet$value(String value) {
        this.value = value;
    }
}
