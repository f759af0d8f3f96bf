/*
 * Keeps one encrypted JSON document per path, keyed by id and scoped by userId and companyId, and
 * reads it back as ListaResponseDTO data. insertOrUpdate lowercases the three keys and encrypts
 * the JSON with CryptoUtils before copying the object into Realm. Every lookup lowercases its
 * arguments the same way, so queries match whatever case the caller passes. getLista and
 * getPathById decrypt the stored string and parse it with Gson. Most methods catch exceptions,
 * print the stack trace and return false or null instead of throwing.
 */
package br.com.bradafen.model.realmobjects;

import br.com.bradafen.model.ws.ListaResponseDTO;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;
import io.realm.br_com_bradafen_model_realmobjects_PathRealmRealmProxyInterface;

import java.util.Arrays;
import java.util.List;

import crypto.CryptoUtils;

public class PathRealm extends RealmObject implements br_com_bradafen_model_realmobjects_PathRealmRealmProxyInterface {

    @Required
    private String pathJson;

    /**
     * Only id is the primary key, so copyToRealmOrUpdate replaces a row with the same lowercased
     * id even when its userId or companyId differ.
     */
    @PrimaryKey
    private String id;

    private String userId;

    private String companyId;

    @Required
    private String name;

    public void LocaisUsuarioRealm() {

    }

    public String getId() {
        return this.realmGet$id();
    }

    public void setId(String id) {
        this.realmSet$id(id);
    }

    public String getName() {
        return this.realmGet$name();
    }

    public void setName(String name) {
        this.realmSet$name(name);
    }

    public void setLocalJson(String localJson) {
        this.realmSet$pathJson(localJson);
    }

    public String getLocalJson() {
        return this.realmGet$pathJson();
    }

    /**
     * Returns true only when a row matches all three lowercased keys; a null argument throws
     * inside the try and yields false, as does any query failure.
     */
    public static boolean pathExist(Realm realm, String companyId, String pathId, String userId) {
        try {
            PathRealm path = realm.where(PathRealm.class)
                    .equalTo("id", pathId.toLowerCase())
                    .equalTo("userId", userId.toLowerCase())
                    .equalTo("companyId", companyId.toLowerCase())
                    .findFirst();
            if (path != null) {
                return true;
            }else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes the matching row in its own transaction, so the caller must not already be in one.
     * Returns true also when nothing matched, and false only if the query or transaction throws.
     */
    public boolean deleteLocal(Realm realm, String companyId, String userId, String pathId) {
        try {
            PathRealm pathRealm = realm
                    .where(PathRealm.class)
                    .equalTo("id", pathId.toLowerCase())
                    .equalTo("userId", userId.toLowerCase())
                    .equalTo("companyId", companyId.toLowerCase()).findFirst();
            if (pathRealm != null) {
                realm.beginTransaction();
                pathRealm.deleteFromRealm();
                realm.commitTransaction();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Removes every row for the user and company in one transaction; an empty match still commits
     * and returns true.
     */
    public boolean deleteAll(Realm realm, String userId, String companyId) {
        try {

            RealmResults<PathRealm> results = realm
                    .where(PathRealm.class)
                    .equalTo("userId", userId.toLowerCase())
                    .equalTo("companyId", companyId.toLowerCase())
                    .findAll();
            results.toString();
            realm.beginTransaction();
            results.deleteAllFromRealm();
            realm.commitTransaction();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Fills this object and then copies it into Realm, so call it on an unmanaged instance. If
     * encryption throws, the stack trace is printed and pathJson keeps its previous value. With a
     * null realm the fields are only set on this object.
     */
    public void insertOrUpdate(Realm realm, String json, String id, String userId, String description, String companyId) {

        try {

            this.setLocalJson(CryptoUtils.encrypt(json));

        } catch (Exception ex) {

            ex.printStackTrace();
        }
        this.realmSet$userId(userId.toLowerCase());
        this.realmSet$companyId(companyId.toLowerCase());
        this.realmSet$id(id.toLowerCase());
        this.realmSet$name(description);

        if (realm != null) {

            try {
                realm.beginTransaction();
                // A primary-key or state exception from the copy is printed, not rethrown.
                realm.copyToRealmOrUpdate(this);
                realm.commitTransaction();

            } catch (RealmPrimaryKeyConstraintException | IllegalStateException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * The category argument is matched against companyId. Only the first matching row is decoded
     * and its JSON must be an array; with no match get(0) throws, which is caught, and null is
     * returned.
     */
    public List<ListaResponseDTO> getLista(Realm realm, String userId, String category) {

        List<ListaResponseDTO> listaItens = null;

        try {

            PathRealm rest = null;
            String strJSON = null;

            RealmResults<PathRealm> results = realm
                    .where(PathRealm.class)
                    .equalTo("userId", userId.toLowerCase())
                    .equalTo("companyId", category.toLowerCase())
                    .findAll();

            rest = results.get(0);

            strJSON = CryptoUtils.decrypt(rest.getLocalJson());

            Gson gson = new Gson();
            JsonElement element = new JsonParser().parse(strJSON);
            // Arrays.asList gives a fixed-size list, so callers cannot add or remove items.
            listaItens = Arrays.asList(gson.fromJson(element, ListaResponseDTO[].class));


        } catch (Exception e) {
            e.printStackTrace();
        }

        return listaItens;

    }



    /**
     * Same three-key lookup as pathExist, but the stored JSON must be a single object. Returns
     * null when no row matches or when decryption or parsing fails.
     */
    public ListaResponseDTO getPathById(Realm realm, String category, String pathId, String userId) {

        ListaResponseDTO listaItens = null;
        PathRealm rest = null;
        String strJSON = null;

        try {

            RealmResults<PathRealm> results = realm
                    .where(PathRealm.class)
                    .equalTo("id", pathId.toLowerCase())
                    .equalTo("userId", userId.toLowerCase())
                    .equalTo("companyId", category.toLowerCase())
                    .findAll();

            if (results.size() > 0) {

                rest = results.get(0);
                strJSON = CryptoUtils.decrypt(rest.getLocalJson());

                Gson gson = new Gson();
                JsonElement element = new JsonParser().parse(strJSON);
                listaItens = gson.fromJson(element, ListaResponseDTO.class);

            }


        } catch (Exception ex) {
            ex.printStackTrace();

        }

        return listaItens;

    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public String realmGet$pathJson() {
        return this.pathJson;
    }

    @Override
    public String realmGet$userId() {
        return this.userId;
    }

    @Override
    public String realmGet$companyId() {
        return this.companyId;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$pathJson(String pathJson) {
        this.pathJson = pathJson;
    }

    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

    public void realmSet$companyId(String companyId) {
        this.companyId = companyId;
    }

}
