package br.com.bradafen.model.realmobjects;

import io.realm.RealmObject;
import io.realm.d2_2;

/**
 * Wraps a single string so a list of strings can be held as RealmList<RealmString>.
 */
public class RealmString extends RealmObject implements d2_2 {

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
