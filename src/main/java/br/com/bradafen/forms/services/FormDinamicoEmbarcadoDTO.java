/*
 * Holds the plain fields of an embedded form answer and converts to and from
 * FormDinamicoEmbarcadoAnswersRealm, decrypting the form JSON on the way in. Callers chain new
 * FormDinamicoEmbarcadoDTO().toDTO(record) with toRealm to obtain an unmanaged record copy.
 */
package br.com.bradafen.forms.services;

import java.io.IOException;

import crypto.CryptoUtils;

public class FormDinamicoEmbarcadoDTO {

    public String  hashFormParameters;
    public String formId;
    public String identifier;
    public String rootParentId;

    public String userId;
    public String  companyId;
    public String  serviceId;
    public String  jsonFormDinamico;
    public String  lastUpdate;
    public boolean autoLocation;
    public String numeroOrdem;
    public String status;

    /**
     * Fills this instance from the record and returns it, so the caller gets back the object it
     * called on. Non-null JSON is decrypted. On an IOException the stored text is kept silently,
     * and on any other exception it is printed and kept, so callers may still receive encrypted
     * JSON. A null JSON stays null.
     */
    public FormDinamicoEmbarcadoDTO toDTO(FormDinamicoEmbarcadoAnswersRealm formDinamicoEmbarcadoAnswersRealm) {


        this.rootParentId = formDinamicoEmbarcadoAnswersRealm.realmGet$rootParentId();
        this.identifier = formDinamicoEmbarcadoAnswersRealm.realmGet$identifier();
        this.hashFormParameters = formDinamicoEmbarcadoAnswersRealm.realmGet$hashFormParameters();
        this.lastUpdate = formDinamicoEmbarcadoAnswersRealm.realmGet$lastUpdate();
        this.numeroOrdem =formDinamicoEmbarcadoAnswersRealm.realmGet$numeroOrdem();
        this.userId = formDinamicoEmbarcadoAnswersRealm.realmGet$userId();
        this.companyId = formDinamicoEmbarcadoAnswersRealm.realmGet$companyId();
        this.status = formDinamicoEmbarcadoAnswersRealm.realmGet$status();
        this.serviceId = formDinamicoEmbarcadoAnswersRealm.realmGet$serviceId();

        String json = formDinamicoEmbarcadoAnswersRealm.realmGet$jsonFormDinamico();
        if(formDinamicoEmbarcadoAnswersRealm.realmGet$jsonFormDinamico() != null) {
            try {
                json = CryptoUtils.decrypt(formDinamicoEmbarcadoAnswersRealm.realmGet$jsonFormDinamico());
            } catch (IOException e) {
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.jsonFormDinamico = json;


        return this;
    }



    /**
     * Builds a new record that is not attached to any Realm by copying dto's fields. dto may be
     * this instance or another one. Its JSON is copied as is, whether decrypted or not.
     */
    public FormDinamicoEmbarcadoAnswersRealm toRealm(FormDinamicoEmbarcadoDTO dto) {
        FormDinamicoEmbarcadoAnswersRealm formDinamicoEmbarcadoAnswersRealm = new FormDinamicoEmbarcadoAnswersRealm();

        formDinamicoEmbarcadoAnswersRealm.realmSet$rootParentId(dto.rootParentId);
        formDinamicoEmbarcadoAnswersRealm.realmSet$identifier(dto.identifier);
        formDinamicoEmbarcadoAnswersRealm.realmSet$hashFormParameters(dto.hashFormParameters);
        formDinamicoEmbarcadoAnswersRealm.realmSet$jsonFormDinamico(dto.jsonFormDinamico);
        formDinamicoEmbarcadoAnswersRealm.realmSet$userId(dto.userId);
        formDinamicoEmbarcadoAnswersRealm.realmSet$companyId(dto.companyId);
        formDinamicoEmbarcadoAnswersRealm.realmSet$autoLocation(dto.autoLocation);
        formDinamicoEmbarcadoAnswersRealm.realmSet$lastUpdate(dto.lastUpdate);
        formDinamicoEmbarcadoAnswersRealm.realmSet$numeroOrdem(dto.numeroOrdem);
        formDinamicoEmbarcadoAnswersRealm.realmSet$status(dto.status);
        formDinamicoEmbarcadoAnswersRealm.realmSet$serviceId(dto.serviceId);


        return formDinamicoEmbarcadoAnswersRealm;
    }

}
