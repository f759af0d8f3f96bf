/*
 * Caches a user's profile JSON in Realm, keyed by the lowercased user id, and parses it back into
 * DadosUsuarioResponseDTO objects. insetOrUpdate fills this unmanaged object, then either copies
 * it in as a new row or, when a row with that id exists, copies profileJson and userName onto the
 * managed row. Unlike PathRealm, the JSON is stored as given, without encryption.
 */
package br.com.bradafen.model.realmobjects;

import br.com.bradafen.model.ws.DadosUsuarioResponseDTO;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;
import io.realm.br_com_bradafen_model_realmobjects_ProfileUsuarioRealmRealmProxyInterface;

import java.util.ArrayList;

public class ProfileUsuarioRealm extends RealmObject implements br_com_bradafen_model_realmobjects_ProfileUsuarioRealmRealmProxyInterface {

    @Required
    private String profileJson;

    @PrimaryKey
    private String idUsuario;

    private String userName;

    public void LocaisUsuarioRealm() {

    }

    public String getIdUsuario() {
        return this.realmGet$idUsuario();
    }

    public void setIdUsuario(String id) {
        this.realmSet$idUsuario(id);
    }

    public void setProfileJson(String profileJson) {
        this.realmSet$profileJson(profileJson);
    }

    public String getProfileJson() {
        return this.realmGet$profileJson();
    }

    /**
     * Deletes the row for the lowercased id in its own transaction; returns true also when none
     * exists, and false on any exception.
     */
    public boolean deleteProfile(Realm realm, String idUsuario) {
        try {
            ProfileUsuarioRealm profile = realm
                    .where(ProfileUsuarioRealm.class)
                    .equalTo("idUsuario", idUsuario.toLowerCase()).findFirst();
            if (profile != null) {
                realm.beginTransaction();
                profile.deleteFromRealm();
                realm.commitTransaction();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * idUsuario is stored lowercased, matching the lookup below, so an existing row is updated
     * in place.
     */
    public void insetOrUpdate(Realm realm, String json, String idUsuario, String userName) {


        // Fields are set before the lookup so the new-row branch can copy this object as it is.
        this.realmSet$profileJson(json);
        this.realmSet$idUsuario(idUsuario != null ? idUsuario.toLowerCase() : null);
        this.realmSet$userName(userName);


        if (realm != null) {
            final ProfileUsuarioRealm userProfile = realm
                    .where(ProfileUsuarioRealm.class)
                    .equalTo("idUsuario", idUsuario.toLowerCase())
                    .findFirst();
            try {
                if (userProfile == null) {
                    realm.beginTransaction();
                    // copyToRealm creates the managed row; this instance itself stays unmanaged.
                    realm.copyToRealm(this); // Persist unmanaged objects
                    realm.commitTransaction();

                } else {
                    // A managed row can only be changed inside a transaction; only the two data
                    // fields are written, and the primary key stays as is.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            userProfile.realmSet$profileJson(realmGet$profileJson());
                            userProfile.realmSet$userName(realmGet$userName());
                        }
                    });
                }
            } catch (RealmPrimaryKeyConstraintException | IllegalStateException e) {
                e.printStackTrace();
                // Cancels any open transaction so the Realm is not left mid-write after a failed
                // copy.
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }

        }
    }

    /**
     * Holds at most one DTO because idUsuario is the primary key. Returns an empty list when no
     * row matches, and null when the id is null. If parsing fails, the still-empty list is
     * returned.
     */
    public ArrayList<DadosUsuarioResponseDTO> getProfileById(Realm realm, String idUsuario) {

        ArrayList<DadosUsuarioResponseDTO> listaItens = null;
        ProfileUsuarioRealm rest = null;
        String strJSON = null;

        try {

            RealmResults<ProfileUsuarioRealm> results = realm
                    .where(ProfileUsuarioRealm.class)
                    .equalTo("idUsuario", idUsuario.toLowerCase())
                    .findAll();

            listaItens = new ArrayList<>();

            if (results.size() > 0) {
                for (int i = 0; i < results.size(); i++) {
                    rest = results.get(i);
                    // Read as stored; no decryption step, since insetOrUpdate saves the JSON
                    // unencrypted.
                    strJSON = rest.getProfileJson();

                    Gson gson = new Gson();
                    JsonElement element = new JsonParser().parse(strJSON);
                    listaItens.add( gson.fromJson(element, DadosUsuarioResponseDTO.class));
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return listaItens;
    }

    /**
     * Reads the same userName field that insetOrUpdate sets.
     */
    public String getUsername() {
       return this. realmGet$userName();
    }

    public void setUsername(String userName) {
        this.realmSet$userName(userName);
    }

    @Override
    public String realmGet$idUsuario() {
        return this.idUsuario;
    }

    @Override
    public String realmGet$profileJson() {
        return this.profileJson;
    }

    @Override
    public String realmGet$userName() {
        return this.userName;
    }

    public void realmSet$idUsuario(String id) {
        this.idUsuario = id;
    }

    public void realmSet$profileJson(String profileJson) {
        this.profileJson = profileJson;
    }

    public void realmSet$userName(String userName) {
        this.userName = userName;
    }
}
