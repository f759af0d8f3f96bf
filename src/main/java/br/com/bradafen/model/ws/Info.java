/*
 * Stores one image height, kept as a string, as a Realm object. The public accessors go through
 * realmGet$imageHeight and realmSet$imageHeight, so a managed proxy subclass that overrides those
 * methods handles every read and write, while an unmanaged instance just uses its field.
 */
package br.com.bradafen.model.ws;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.br_com_bradafen_model_ws_InfoRealmProxyInterface;

public class Info extends RealmObject implements br_com_bradafen_model_ws_InfoRealmProxyInterface {
    public String getImageHeight() {
        return realmGet$imageHeight();
    }

    public void setImageHeight(String imageHeight) {
        this.realmSet$imageHeight(imageHeight);
    }

    private String imageHeight;

    public Info() {
        // Managed proxies need their Realm context attached on construction
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$imageHeight() {
        return this.imageHeight;
    }

    public void realmSet$imageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }
}
