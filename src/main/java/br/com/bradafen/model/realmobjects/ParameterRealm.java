/*
 * Stores a title/value pair as a Realm object and converts it to and from ParameterDTO. The public
 * getters and setters go through the realmGet$/realmSet$ accessors, which here read and write the
 * plain fields.
 */
package br.com.bradafen.model.realmobjects;

import br.com.bradafen.model.ws.contents.ParameterDTO;

import io.realm.RealmObject;
import io.realm.br_com_bradafen_model_realmobjects_ParameterRealmRealmProxyInterface;

public class ParameterRealm extends RealmObject implements br_com_bradafen_model_realmobjects_ParameterRealmRealmProxyInterface {

    private String title;
    private String value;

    /**
     * Copies both fields from the DTO; a null DTO throws NullPointerException.
     */
    public ParameterRealm(ParameterDTO parameterDTO){
        setTitle(parameterDTO.getTitle());
        setValue(parameterDTO.getValue());
    }

    /**
     * No-argument constructor, which Realm needs in order to create instances.
     */
    public ParameterRealm() {
    }

    /**
     * Builds a new DTO on each call from the current fields.
     */
    public ParameterDTO getDTO(){
        return new ParameterDTO(getTitle(), getValue());
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getValue() {
        return realmGet$value();
    }

    public void setValue(String value) {
        realmSet$value(value);
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }

    @Override
    public String realmGet$value() {
        return this.value;
    }

    public void realmSet$title(String title) {
        this.title = title;

    }

    public void realmSet$value(String value) {
        this.value = value;
    }
}
