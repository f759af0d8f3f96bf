/*
 * Caches the definition of an embedded dynamic form per user and company as Realm records whose
 * JSON is encrypted on save. newOrUpdate encrypts and writes a record inside a manually managed
 * transaction. getFormulario and getHashs read records back, run the JSON through decript, which
 * also accepts plain stored JSON, and parse it with Gson into FormDinamicoNewResponseDTO.
 * getFormulario lowercases the user and company values before querying, while getHashs compares
 * them as given.
 */
package br.com.bradafen.forms.services;

import br.com.bradafen.forms.ws.FormDinamicoNewResponseDTO;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.io.IOException;
import java.util.HashMap;

import crypto.CryptoUtils;

public class FormDinamicoEmbarcadoRealm extends RealmObject {

    public String rootParentId;
    public String identifierUnique;
    public String hash;
    public String jsonFormDinamico;
    public String userId;
    public boolean autoLocation;
    public String companyId;


    public FormDinamicoEmbarcadoRealm() {
    }

    /**
     * Returns the first form whose rootParentId or identifierUnique equals rootID for the user and
     * company, or null on no match or any exception. userId and companyId are lowercased here and
     * Realm's equalTo is case-sensitive, so records stored with uppercase letters in those fields
     * are not found. A null userId or companyId throws inside the try and also yields null.
     */
    public static FormDinamicoNewResponseDTO getFormulario(Realm instance, String rootID, String userId, String companyId) {
        FormDinamicoNewResponseDTO formulario = null;
        try {



            RealmQuery<FormDinamicoEmbarcadoRealm> query = instance.where(FormDinamicoEmbarcadoRealm.class);
            query.equalTo("rootParentId", rootID);
            query.equalTo("userId", userId.toLowerCase());
            query.equalTo("companyId", companyId.toLowerCase());
            query.or();
            query.equalTo("identifierUnique", rootID);
            query.equalTo("userId", userId.toLowerCase());
            query.equalTo("companyId", companyId.toLowerCase());

            RealmResults<FormDinamicoEmbarcadoRealm> results = query.findAll();
            if (results.size() > 0) {
                FormDinamicoEmbarcadoRealm formEmbarcado = results.get(0);
                Gson gson = new Gson();
                JsonParser jsonParser = new JsonParser();

                // decript passes plain JSON through and decrypts anything else, so both plain and
                // encrypted stored JSON parse here.
                JsonElement json = jsonParser.parse(FormDinamicoEmbarcadoRealm.decript(formEmbarcado.realmGet$jsonFormDinamico()));

                formulario = gson.fromJson(json, FormDinamicoNewResponseDTO.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return formulario;
    }

    /**
     * Returns value unchanged when it starts with "{", and otherwise returns its decrypted form,
     * so "{"a":1}" comes back as is. If decryption throws, the input is returned unchanged,
     * silently for IOException. A null value makes startsWith throw, the exception is printed, and
     * null is returned.
     */
    private static String decript(String value) {
        try {


            // Plain JSON is returned as is, anything else is decrypted first
            if(!value.startsWith("{")){
                value = CryptoUtils.decrypt(value);
            }


        } catch (IOException e) {

        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Maps each form's result rootParent to its hash for the user and company, comparing them as
     * given rather than lowercased. Forms without a result or a rootParent are skipped. A later
     * form with the same rootParent replaces the earlier entry. Any exception ends the loop, and
     * the entries gathered so far are returned.
     */
    public static HashMap<String, String> getHashs(Realm instance, String userId, String companyId){
        HashMap<String, String> map = new HashMap<>();
        try {


            RealmQuery<FormDinamicoEmbarcadoRealm> query = instance.where(FormDinamicoEmbarcadoRealm.class);

            query.equalTo("userId", userId);
            query.equalTo("companyId", companyId);

            RealmResults<FormDinamicoEmbarcadoRealm> results = query.findAll();
            if (results.size() > 0) {
                FormDinamicoEmbarcadoRealm formEmbarcado;
                Gson gson = new Gson();
                JsonParser jsonParser = new JsonParser();
                FormDinamicoNewResponseDTO formulario;


                JsonElement json;
                for (int i = 0; i < results.size(); i++) {
                    formEmbarcado = results.get(i);
                    json = jsonParser.parse(FormDinamicoEmbarcadoRealm.decript(formEmbarcado.realmGet$jsonFormDinamico()));

                    formulario = gson.fromJson(json, FormDinamicoNewResponseDTO.class);
                    if(formulario.getResult() != null){
                        if(formulario.getResult().getRootParent() != null){
                            map.put(formulario.getResult().getRootParent(),formulario.getHash());
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Skips a null instance. The JSON is encrypted in place first, so the field must hold plain
     * JSON, and a second call on the same object encrypts it again. The finally block cancels the
     * transaction when insertOrUpdate or commit threw, so the Realm is not left in an open
     * transaction. The exception then reaches the catches below, which print it.
     */
    public void newOrUpdate(Realm instance) {
        if (instance != null) {
            try {
                this.realmSet$jsonFormDinamico(CryptoUtils.encrypt(realmGet$jsonFormDinamico()));


                instance.beginTransaction();
                try {
                    instance.insertOrUpdate(this);
                    instance.commitTransaction();
                } finally {
                    if (instance.isInTransaction()) {
                        instance.cancelTransaction();
                    }
                }
            } catch (RealmPrimaryKeyConstraintException | IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String realmGet$rootParentId() {
        return rootParentId;
    }

    public String realmGet$identifierUnique() {
        return identifierUnique;
    }

    public String realmGet$hash() {
        return hash;
    }

    public String realmGet$jsonFormDinamico() {
        return jsonFormDinamico;
    }

    public String realmGet$userId() {
        return userId;
    }

    public boolean realmGet$autoLocation() {
        return autoLocation;
    }

    public String realmGet$companyId() {
        return companyId;
    }

    public void realmSet$rootParentId(String rootParentId) {
        this.rootParentId = rootParentId;
    }

    public void realmSet$identifierUnique(String identifierUnique) {
        this.identifierUnique = identifierUnique;
    }

    public void realmSet$hash(String hash) {
        this.hash = hash;
    }

    public void realmSet$jsonFormDinamico(String jsonFormDinamico) {
        this.jsonFormDinamico = jsonFormDinamico;
    }

    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

    public void realmSet$autoLocation(boolean autoLocation) {
        this.autoLocation = autoLocation;
    }

    public void realmSet$companyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * The JSON shown is whatever the field holds, which is encrypted text after newOrUpdate.
     */
    @Override
    public String toString() {
        return "FormDinamicoEmbarcadoRealm{" +
                "rootParentId='" + realmGet$rootParentId() + '\'' +
                ", identifierUnique='" + realmGet$identifierUnique() + '\'' +
                ", hash='" + realmGet$hash() + '\'' +
                ", jsonFormDinamico='" + realmGet$jsonFormDinamico() + '\'' +
                ", userId='" + realmGet$userId() + '\'' +
                ", autoLocation='" + realmGet$autoLocation() + '\'' +
                ", companyId='" + realmGet$companyId() + '\'' +
                '}';
    }
}
