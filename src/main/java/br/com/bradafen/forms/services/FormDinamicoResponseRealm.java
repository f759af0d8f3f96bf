/*
 * Stores a dynamic form as raw JSON under a string id in Realm and reads it back as
 * FormDinamicoResponseDTO. Unlike the embedded form classes, this class saves and parses the JSON
 * without encryption.
 */
package br.com.bradafen.forms.services;

import br.com.bradafen.forms.ws.FormDinamicoResponseDTO;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

public class FormDinamicoResponseRealm extends RealmObject {

    public String id;
    public String jsonFormDinamico;

    public FormDinamicoResponseRealm() {
    }

    public FormDinamicoResponseRealm(String jsonFormDinamico, String id){
        realmSet$jsonFormDinamico(jsonFormDinamico);
        realmSet$id(id);
    }

    /**
     * Looks up the record by id and parses its JSON with Gson. If several records share the id,
     * the first in the results is used. With no match, get(0) throws and the catch returns null,
     * which also happens on any parse error.
     */
    public static FormDinamicoResponseDTO getFormulario(Realm instance, String formId) {
        FormDinamicoResponseRealm toBDResponse = null;
        FormDinamicoResponseDTO formulario = null;
        try {


            RealmQuery<FormDinamicoResponseRealm> query = instance.where(FormDinamicoResponseRealm.class);
            query.equalTo("id", formId);

            RealmResults<FormDinamicoResponseRealm> results = query.findAll();
            results.get(0).toString();
            toBDResponse = results.get(0);
            JsonElement json = new JsonParser().parse(toBDResponse.realmGet$jsonFormDinamico());
            formulario = new Gson().fromJson(json, FormDinamicoResponseDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formulario;
    }
    /**
     * Runs the same lookup and parsing as getFormulario, so it returns the same result for the
     * same formId.
     */
    public static FormDinamicoResponseDTO getFormularioAnonymous(Realm instance, String formId) {
        FormDinamicoResponseRealm toBDResponse = null;
        FormDinamicoResponseDTO formulario = null;
        try {


            RealmQuery<FormDinamicoResponseRealm> query = instance.where(FormDinamicoResponseRealm.class);
            query.equalTo("id", formId);

            RealmResults<FormDinamicoResponseRealm> results = query.findAll();
            results.get(0).toString();
            toBDResponse = results.get(0);
            JsonElement json = new JsonParser().parse(toBDResponse.realmGet$jsonFormDinamico());
            formulario = new Gson().fromJson(json, FormDinamicoResponseDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formulario;
    }

    /**
     * Skips a null instance and writes this record inside a transaction. The finally block cancels
     * the transaction if insertOrUpdate or commit threw. Only RealmPrimaryKeyConstraintException
     * and IllegalStateException are caught and printed, so any other exception reaches the caller.
     */
    public void newOrUpdate(Realm instance){
        if(instance != null){
            try {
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
            }
        }
    }

    public String realmGet$id() {
        return id;
    }

    public String realmGet$jsonFormDinamico() {
        return jsonFormDinamico;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public void realmSet$jsonFormDinamico(String jsonFormDinamico) {
        this.jsonFormDinamico = jsonFormDinamico;
    }
}
