/*
 * Caches JSON payloads in Realm per combo id, user and company, storing the JSON encrypted through
 * CryptoUtils together with a hash string. insertOrUpdate lowercases the id, userId and companyId,
 * encrypts the JSON, and upserts the row in a transaction. The lookups lowercase their arguments
 * the same way, decrypt the stored text with decriptForm, and parse it with Gson into
 * ListaResponseDTO. getHashs maps ids to hashes for one user and company. comboExist, deleteCombo
 * and deleteAll check for or remove rows. Failures are caught and printed, and the caller gets
 * false, null or an empty map.
 */
package br.com.bradafen.model.realmobjects;

import br.com.bradafen.model.ws.ListaResponseDTO;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;
import io.realm.br_com_bradafen_model_realmobjects_ComboRealmRealmProxyInterface;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import crypto.CryptoUtils;

public class ComboRealm extends RealmObject implements br_com_bradafen_model_realmobjects_ComboRealmRealmProxyInterface {
    /**
     * The primary key is the id alone. An upsert with the same id but a different user or company
     * therefore replaces the existing row.
     */
    @PrimaryKey
    public String id;

    /**
     * Holds the encrypted JSON when insertOrUpdate's encryption succeeds; setLocalJson stores
     * whatever text it is given.
     */
    private String comboJson;

    public String hash;
    public String userId;
    public String companyId;

    public ComboRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Matches id, userId and companyId, each lowercased. A null argument throws inside the try and
     * yields false, the same result as no match.
     */
    public static boolean comboExist(Realm realmInstance, String companyId, String idCombo, String email) {
        try {
            RealmQuery<ComboRealm> query = realmInstance.where(ComboRealm.class);
            query.equalTo("id", idCombo.toLowerCase());
            query.equalTo("userId", email.toLowerCase());
            query.equalTo("companyId", companyId.toLowerCase());
            ComboRealm combo = query.findFirst();
            if (combo != null) {
                return true;
            }
            else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // Stored JSON is encrypted unless it already starts as a JSON object
    private static String decriptForm(String strJson){
        try{
            // Text that starts with "{" is taken as plain JSON and returned as is; anything else
            // is decrypted. If decryption fails, the input comes back unchanged; an IOException is
            // dropped silently and other exceptions are printed. A null input fails at startsWith
            // and is returned as null.
            if(!strJson.startsWith("{"))
                strJson = CryptoUtils.decrypt(strJson);

        }catch (IOException e) {
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return strJson;
    }

    /**
     * Compares user and companyId exactly as given, while insertOrUpdate stores them lowercased.
     * The id and hash put in the map are read from the decrypted JSON parsed as a ComboRealm, not
     * from the row's own columns. Any exception ends the loop, and the entries gathered up to that
     * point are returned.
     */
    public static HashMap<String, String> getHashs(Realm realmInstance, String user, String companyId) {
        HashMap<String, String> hash = new HashMap<>();
        try {

            RealmQuery<ComboRealm> query = realmInstance.where(ComboRealm.class);
            query.equalTo("userId", user);
            query.equalTo("companyId", companyId);

            RealmResults<ComboRealm> results = query.findAll();
            if (results.size() > 0) {
                Gson gson = new Gson();
                for (int i = 0; i < results.size(); i++) {
                    String strJson = decriptForm(results.get(i).realmGet$comboJson());
                    JsonElement js = new JsonParser().parse(strJson);
                    ComboRealm combo = gson.fromJson(js, ComboRealm.class);
                    // Entries whose JSON lacks an id or a hash are skipped; a repeated id keeps
                    // the last hash seen.
                    if (combo.getId() != null && combo.realmGet$hash() != null) {
                        hash.put(combo.getId(), combo.realmGet$hash());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hash;
    }

    /**
     * Deletes every row for this user and company inside one transaction. It returns true even
     * when no row matched and false on any exception.
     */
    public boolean deleteAll(Realm realmInstance, final String user, final String localId) {
        try {
            RealmQuery<ComboRealm> query = realmInstance.where(ComboRealm.class);
            query.equalTo("userId", user.toLowerCase());
            query.equalTo("companyId", localId.toLowerCase());
            RealmResults<ComboRealm> result = query.findAll();
            realmInstance.beginTransaction();
            result.deleteAllFromRealm();
            realmInstance.commitTransaction();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true both when the row was deleted and when nothing matched; false means an
     * exception was caught.
     */
    public boolean deleteCombo(Realm realmInstance, String companyId, String email, String idCombo) {
        try {
            RealmQuery<ComboRealm> query = realmInstance.where(ComboRealm.class);
            query.equalTo("id", idCombo.toLowerCase());
            query.equalTo("userId", email.toLowerCase());
            query.equalTo("companyId", companyId.toLowerCase());

            ComboRealm result = query.findFirst();
            if (result != null) {
                realmInstance.beginTransaction();
                result.deleteFromRealm();
                realmInstance.commitTransaction();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Decrypts and parses only the first matching row. Returns null when no row matches or when
     * the lookup, decryption or parsing throws.
     */
    public ListaResponseDTO getComboById(Realm realmInstance, final String companyId, String idCombo, String email) {
        try {
            RealmQuery<ComboRealm> query = realmInstance.where(ComboRealm.class);
            query.equalTo("id", idCombo.toLowerCase());
            query.equalTo("userId", email.toLowerCase());
            query.equalTo("companyId", companyId.toLowerCase());
            RealmResults<ComboRealm> combos = query.findAll();
            if (combos.size() > 0) {
                String strJson = decriptForm(combos.get(0).realmGet$comboJson());
                JsonElement js = new JsonParser().parse(strJson);
                return new Gson().fromJson(js, ListaResponseDTO.class);
            }
            return null;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getId(){
        return realmGet$id();
    }

    /**
     * Same lookup as getComboById, but the parsed DTO is wrapped in a fixed-size one-element list.
     * Returns null when no row matches or on an exception.
     */
    public List<ListaResponseDTO> getLista(Realm realmInstance, String user, String company, String idCombo) {
        ListaResponseDTO dto;
        try {
            RealmQuery<ComboRealm> query = realmInstance.where(ComboRealm.class);
            query.equalTo("userId", user.toLowerCase());
            query.equalTo("companyId", company.toLowerCase());
            query.equalTo("id", idCombo.toLowerCase());

            RealmResults<ComboRealm> combos = query.findAll();
            if (combos.size() > 0) {
                String strJson = decriptForm(combos.get(0).realmGet$comboJson());
                JsonElement js = new JsonParser().parse(strJson);
                dto = new Gson().fromJson(js, ListaResponseDTO.class);
                return Arrays.asList(dto);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the stored text as is, which is ciphertext when insertOrUpdate encrypted it.
     */
    public String getLocalJson(){
        return realmGet$comboJson();
    }

    /**
     * If encryption throws, comboJson keeps its previous value and the save still goes ahead. A
     * null email, idLocal or idCombo throws to the caller before any transaction. The hash is
     * stored unchanged, without lowercasing.
     */
    public void insertOrUpdate(Realm realmInstance, String json, String idCombo, String email, String idLocal, String hash) {
        try{
            realmSet$comboJson(CryptoUtils.encrypt(json));
        }catch (Exception e){
            e.printStackTrace();
        }
        this.realmSet$userId(email.toLowerCase());
        this.realmSet$companyId(idLocal.toLowerCase());
        this.realmSet$id(idCombo.toLowerCase());
        this.realmSet$hash(hash);

        if (realmInstance != null) {
            boolean began = false;
            try {
                // began stays false when beginTransaction itself throws, for example because a
                // transaction is already open, so a transaction this call did not start is never
                // cancelled here.
                realmInstance.beginTransaction();
                began = true;
                realmInstance.insertOrUpdate(this);
                realmInstance.commitTransaction();
            } catch (RealmPrimaryKeyConstraintException | IllegalStateException e) {
                if (began && realmInstance.isInTransaction()) {
                    realmInstance.cancelTransaction();
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the id exactly as given; only insertOrUpdate lowercases it.
     */
    public void setId(String id){
        realmSet$id(id);
    }

    public void setLocalJson(String json){
        realmSet$comboJson(json);
    }

    @Override
    public String realmGet$comboJson() {
        return comboJson;
    }

    @Override
    public String realmGet$companyId() {
        return companyId;
    }

    @Override
    public String realmGet$hash() {
        return hash;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    public void realmSet$comboJson(String comboJson) {
        this.comboJson = comboJson;
    }

    public void realmSet$companyId(String companyId) {
        this.companyId = companyId;
    }

    public void realmSet$hash(String hash) {
        this.hash = hash;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public void realmSet$userId(String userId) {
        this.userId = userId;
    }
}
