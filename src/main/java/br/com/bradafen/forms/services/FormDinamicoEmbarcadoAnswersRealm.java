/*
 * Stores a user's answers to an embedded dynamic form as a Realm record, scoped by userId and
 * companyId, with the form JSON kept encrypted. newOrUpdate encrypts jsonFormDinamico in place and
 * then writes the record. The static lookups query by user and company. For single and list reads,
 * each match passes through FormDinamicoEmbarcadoDTO.toDTO and toRealm, which return a new
 * unmanaged copy whose JSON is decrypted. getDTO parses the JSON as it stands, so it expects such
 * a decrypted copy rather than a stored record.
 */
package br.com.bradafen.forms.services;

import br.com.bradafen.forms.ws.FormDinamicoNewResponseDTO;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.util.ArrayList;
import java.util.List;

import crypto.CryptoUtils;

public class FormDinamicoEmbarcadoAnswersRealm extends RealmObject {


    /**
     * deleteById matches on this key and getListHashFormParameters collects it. getFormByFormId
     * compares it, together with formId, rootParentId and identifier, against one lookup value.
     */
    public String hashFormParameters;
    public String formId;
    public String identifier;
    public String rootParentId;

    public String userId;

    public String companyId;
    public String serviceId;
    public String numeroOrdem;
    /**
     * Holds encrypted text once newOrUpdate has run. Holds plain JSON in the copies built by
     * getFormByFormId and getFormularioLista.
     */
    public String jsonFormDinamico;
    public String lastUpdate;
    public String status;
    public boolean autoLocation;


    /**
     * Parses jsonFormDinamico with Gson without decrypting it, so it is meant for the decrypted
     * copies rather than stored records. A null JSON value yields a null DTO, because Gson returns
     * null for null input.
     */
    public FormDinamicoNewResponseDTO getDTO() {
        Gson gson = new Gson();
        FormDinamicoNewResponseDTO dto = gson.fromJson(realmGet$jsonFormDinamico(), FormDinamicoNewResponseDTO.class);
        return dto;
    }

    public FormDinamicoEmbarcadoAnswersRealm() {
    }


    /**
     * Does nothing when instance is null. The current JSON is encrypted in place before the write,
     * so the field must hold plain JSON on entry, and a second call on the same object encrypts
     * the encrypted text again. Failures are printed and swallowed, and the field stays encrypted
     * even when the write fails.
     */
    public void newOrUpdate(Realm instance) {
        if (instance != null) {
            try {
                this.realmSet$jsonFormDinamico(CryptoUtils.encrypt(realmGet$jsonFormDinamico()));

                // executeTransaction commits when the block finishes and cancels the transaction
                // if the block throws.
                instance.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.insertOrUpdate(FormDinamicoEmbarcadoAnswersRealm.this);
                    }
                });
            } catch (RealmPrimaryKeyConstraintException | IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes every record that matches all three values. Returns true whenever no exception
     * occurs, including when nothing matched, and returns false after printing any exception.
     */
    public static boolean deleteById(Realm realm, final String hashFormParameters, String userId, String companyId){
        try {

            final RealmResults<FormDinamicoEmbarcadoAnswersRealm> results;
            RealmQuery<FormDinamicoEmbarcadoAnswersRealm> query = realm.where(FormDinamicoEmbarcadoAnswersRealm.class);
            query.equalTo("hashFormParameters", hashFormParameters);
            query.equalTo("userId", userId);
            query.equalTo("companyId", companyId);

            // Results are fetched before the transaction and deleted inside it, because Realm only
            // allows changes within a write transaction.
            results = query.findAll();

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    if (!results.a.isInTransaction()) {
                        throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
                    }
                    // Delete all matches
                    results.d.c();
                }
            });

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the first record whose formId, rootParentId, identifier or hashFormParameters equals
     * hashFormParameters, for the given user and company. Each or() starts a new group of ANDed
     * conditions, so a record with rootParentId "X" and matching user and company is found by
     * passing "X" even when its formId differs. On a match the result is a new unmanaged copy with
     * decrypted JSON. If that conversion throws, the stored record itself is returned, and with no
     * match or a query error the result is null.
     */
    public static FormDinamicoEmbarcadoAnswersRealm getFormByFormId(Realm instance, String hashFormParameters, String userId, String companyId, String formId) {
        FormDinamicoEmbarcadoAnswersRealm embarcadoAnswersRealmnew = null;

        try {
            RealmQuery<FormDinamicoEmbarcadoAnswersRealm> query = instance.where(FormDinamicoEmbarcadoAnswersRealm.class);

            query.equalTo("formId", hashFormParameters);
            query.equalTo("userId", userId);
            query.equalTo("companyId", companyId);
            query.or();
            query.equalTo("rootParentId", hashFormParameters);
            query.equalTo("userId", userId);
            query.equalTo("companyId", companyId);
            query.or();
            query.equalTo("identifier", hashFormParameters);
            query.equalTo("userId", userId);
            query.equalTo("companyId", companyId);
            query.or();
            query.equalTo("hashFormParameters", hashFormParameters);

            query.equalTo("userId", userId);
            query.equalTo("companyId", companyId);

            RealmResults<FormDinamicoEmbarcadoAnswersRealm> results = query.findAll();
            if (results.size() > 0) {
                embarcadoAnswersRealmnew = results.get(0);
                try {


                    // toDTO fills and returns the same DTO. toRealm builds a new object that is
                    // not added to the Realm, so edits to it are not saved unless it is written
                    // again.
                    FormDinamicoEmbarcadoDTO formDinamicoEmbarcadoDTO = new FormDinamicoEmbarcadoDTO();
                    FormDinamicoEmbarcadoDTO embarcadoDTO = formDinamicoEmbarcadoDTO.toDTO(embarcadoAnswersRealmnew);
                    embarcadoAnswersRealmnew = formDinamicoEmbarcadoDTO.toRealm(embarcadoDTO);

                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return embarcadoAnswersRealmnew;

    }

    /**
     * Returns true when any record for the user and company has formId, rootParentId or identifier
     * equal to formId. Unlike getFormByFormId, this check does not compare hashFormParameters. Any
     * exception yields false.
     */
    public static boolean temRespostaParaFormulario(Realm realm, String formId, String userId, String companyId) {
        boolean isExiste = false;

        try {

            RealmQuery<FormDinamicoEmbarcadoAnswersRealm> query = realm.where(FormDinamicoEmbarcadoAnswersRealm.class);
            query.equalTo("formId", formId);
            query.equalTo("userId", userId);
            query.equalTo("companyId", companyId);
            query.or();
            query.equalTo("rootParentId", formId);
            query.equalTo("userId", userId);
            query.equalTo("companyId", companyId);
            query.or();
            query.equalTo("identifier", formId);

            query.equalTo("userId", userId);
            query.equalTo("companyId", companyId);

            RealmResults<FormDinamicoEmbarcadoAnswersRealm> results = query.findAll();

            if (results.size() > 0) {

                isExiste = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isExiste;
    }


    /**
     * Collects hashFormParameters from every record for the user and company, in result order,
     * keeping nulls and duplicates. No match gives an empty list, and an error mid-loop returns
     * the entries gathered so far.
     */
    public static List<String> getListHashFormParameters(Realm instance, String userId, String companyId) {

        List<String> list = new ArrayList<>();
        try {
            RealmQuery<FormDinamicoEmbarcadoAnswersRealm> query = instance.where(FormDinamicoEmbarcadoAnswersRealm.class);
            query.equalTo("userId", userId);
            query.equalTo("companyId", companyId);

            RealmResults<FormDinamicoEmbarcadoAnswersRealm> results = query.findAll();
            if (results.size() > 0) {
                FormDinamicoEmbarcadoAnswersRealm embarcadoAnswersRealm;
                for (int i = 0; i < results.size(); i++) {
                    embarcadoAnswersRealm = results.get(i);
                    list.add(embarcadoAnswersRealm.realmGet$hashFormParameters());

                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return list;

    }

    /**
     * Lists the records for the user and company. isEditavel only selects the string passed to the
     * extra query call. Each entry is a decrypted unmanaged copy, or the stored record itself when
     * its conversion throws, so one list can mix both kinds. Errors are printed, and the list
     * built so far is returned.
     */
    public static List<FormDinamicoEmbarcadoAnswersRealm> getFormularioLista(Realm instance, String userId, String companyId, boolean isEditavel) {
        List<FormDinamicoEmbarcadoAnswersRealm> list = new ArrayList<>();
        FormDinamicoEmbarcadoAnswersRealm embarcadoAnswersRealmnew;

        try {
            RealmQuery<FormDinamicoEmbarcadoAnswersRealm> query = instance.where(FormDinamicoEmbarcadoAnswersRealm.class);
            query.equalTo("userId", userId);
            query.equalTo("companyId", companyId);
            query.j(isEditavel?"Não finalizado" : "");

            RealmResults<FormDinamicoEmbarcadoAnswersRealm> results = query.findAll();
            if (results.size() > 0) {
                for (int i = 0; i < results.size(); i++) {
                    embarcadoAnswersRealmnew = results.get(i);

                    try {
                        FormDinamicoEmbarcadoDTO formDinamicoEmbarcadoDTO = new FormDinamicoEmbarcadoDTO();
                        FormDinamicoEmbarcadoDTO embarcadoDTO = formDinamicoEmbarcadoDTO.toDTO(embarcadoAnswersRealmnew);
                        embarcadoAnswersRealmnew = formDinamicoEmbarcadoDTO.toRealm(embarcadoDTO);

                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    list.add(embarcadoAnswersRealmnew);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;

    }

    public String realmGet$hashFormParameters() {
        return hashFormParameters;
    }

    public String realmGet$formId() {
        return formId;
    }

    public String realmGet$identifier() {
        return identifier;
    }

    public String realmGet$rootParentId() {
        return rootParentId;
    }

    public String realmGet$userId() {
        return userId;
    }

    public String realmGet$companyId() {
        return companyId;
    }

    public String realmGet$serviceId() {
        return serviceId;
    }

    public String realmGet$jsonFormDinamico() {
        return jsonFormDinamico;
    }

    public String realmGet$lastUpdate() {
        return lastUpdate;
    }

    public boolean realmGet$autoLocation() {
        return autoLocation;
    }

    public String realmGet$numeroOrdem() {
        return numeroOrdem;
    }

    public String realmGet$status() {
        return status;
    }

    public void realmSet$hashFormParameters(String hashFormParameters) {
        this.hashFormParameters = hashFormParameters;
    }

    public void realmSet$formId(String formId) {
        this.formId = formId;
    }

    public void realmSet$identifier(String identifier) {
        this.identifier = identifier;
    }

    public void realmSet$rootParentId(String rootParentId) {
        this.rootParentId = rootParentId;
    }

    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

    public void realmSet$companyId(String companyId) {
        this.companyId = companyId;
    }

    public void realmSet$serviceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void realmSet$jsonFormDinamico(String jsonFormDinamico) {
        this.jsonFormDinamico = jsonFormDinamico;
    }

    public void realmSet$lastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void realmSet$autoLocation(boolean autoLocation) {
        this.autoLocation = autoLocation;
    }

    public void realmSet$numeroOrdem(String numeroOrdem) {
        this.numeroOrdem = numeroOrdem;
    }

    public void realmSet$status(String status) {
        this.status = status;
    }
}
