// Stands in for Realm's generated proxy interface of br.com.bradafen.model.realmobjects.QRCodeRealm (accessors the model overrides).
package io.realm;


public interface b2_2 {
    String realmGet$createAt();
    String realmGet$id();
    String realmGet$info();
}
