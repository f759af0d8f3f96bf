/*
 * Represents one exam result and moves it between three forms: an Item received from the service,
 * this DTO, and an ExameRealm stored locally as a favourite. The Item constructor fills names and
 * dates from ordered details, then overrides or adds values parsed from the "Shared" action's
 * parameter string. isFavorite looks up the stored copy for the current user and writes its
 * IdLocal into idLocal, and toggleFavorite relies on that value to delete the stored copy or, when
 * none exists, to save a new one under the next id.
 */
package br.com.bradafen.model;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.realmobjects.ExameItemRealm;
import br.com.bradafen.model.realmobjects.ExameRealm;
import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.contents.ActionDTO;

import com.google.gson.annotations.Expose;

import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import l8.c_2;

public class ExameDTO implements Serializable {

    private static final long serialVersionUID = 8212777352035986812L;

    @Expose
    public String CodExame;
    @Expose
    public String Nome;
    @Expose
    public String Tipo;
    @Expose
    public String Valor;
    @Expose
    public String DtExecucao;
    public String DtLiberacaoParaCompartilhamento;
    @Expose
    public String DtLiberacao;
    public String Resultado;
    public String ValorReferencia;
    public String Id;
    public boolean isLocked;
    @Expose
    public String vAccessionNumber;
    public String numProntuario;
    @Expose
    public List<ExameImagemDTO> LstImagens;

    public String Laudo;

    public List<ExameItemDTO> LstItensExame;

    public List<ActionDTO> Actions;

    /**
     * Local key of the stored favourite; 0 means not stored, and isFavorite overwrites it on each
     * call.
     */
    public long idLocal;
    public boolean Selecionado;

    public boolean focused;

    public void toggleFavorite(Realm realm) {
        // isFavorite also sets idLocal, so the query below finds the stored row by that id.
        // Deletion goes children first, evolutive results of each item, then the items, then the
        // exam, inside one transaction, because deleting the exam alone would leave its list rows
        // in the store.
        if (isFavorite(realm) > 0) { // remover

            // query by IdLocal
            RealmQuery<ExameRealm> query = realm.where(ExameRealm.class);
            Long localId = idLocal;
            query.b.checkIfValid();
            c_2 descriptor = query.d.i("IdLocal", RealmFieldType.INTEGER);
            if (localId == null) {
                query.c.f(descriptor.d(), descriptor.e());
            } else {
                query.c.b(localId, descriptor.d(), descriptor.e());
            }
            ExameRealm exame = query.findFirst();
            realm.beginTransaction();

            if (exame.getLstItensExame().size() > 0) {
                for (ExameItemRealm itemExame : exame.getLstItensExame()) {

                    if (itemExame.getLstResultadoEvolutivo().size() > 0) {
                        itemExame.getLstResultadoEvolutivo().deleteAllFromRealm();
                    }
                }

                exame.getLstItensExame().deleteAllFromRealm();
            }

            exame.deleteFromRealm();
        } else {
            // The id is computed before beginTransaction, so the store is read outside the write.
            idLocal = getNextId(realm);
            realm.beginTransaction();
            realm.copyToRealm(getRealmObject());
        }

        // Commits whichever transaction the chosen branch opened.
        realm.commitTransaction();
    }

    public ExameDTO() {

    }

    /**
     * Details map by getOrder: 0 to Nome, 1 to Tipo, 2 to DtExecucao, 3 to DtLiberacao; null
     * details and other orders are ignored, and a later detail with the same order wins.
     * DtExecucao gets no "" default, so it stays null unless a detail or the Shared action sets
     * it.
     */
    public ExameDTO(Item item) {
        this.Id = item.getId();
        this.isLocked = item.getIsLocked();
        this.Nome = "";
        this.Tipo = "";
        this.DtLiberacao = "";
        this.Resultado = "";
        this.ValorReferencia = "";

        for (Detail det : item.getDetails()) {
            if (det != null) {
                if (det.getOrder() == 0) {
                    this.Nome = det.getValue();
                }
                if (det.getOrder() == 1) {
                    this.Tipo = det.getValue();
                }
                if (det.getOrder() == 2) {
                    this.DtExecucao = det.getValue();
                }
                if (det.getOrder() == 3) {
                    this.DtLiberacao = det.getValue();
                }
            }
        }

        this.LstItensExame = new ArrayList<>();
        this.Actions = new ArrayList<>();

        for (ActionRealm actionRealm : item.getActions()) {
            Actions.add(actionRealm.getDTO());
            this.LstImagens = new ArrayList<>();
        }

        // Example: a first parameter "Valor=10&DtExecucao=05" sets Valor to "10" and replaces
        // DtExecucao with "05". Keys are matched with contains in this else-if order, and the text
        // after the first "=" is kept. "Valor=" splits into one element, so index 1 throws and the
        // field becomes "".
        ActionDTO shared = getAction("Shared");
        if (shared != null) {
            String[] params = shared.getFirstParameter().getValue().split("&");
            for (String param : params) {
                if (param.contains("Valor")) {
                    try {
                        this.Valor = param.split("=")[1];
                    } catch (Exception e) {
                        this.Valor = "";
                    }
                } else if (param.contains("DtExecucao")) {
                    try {
                        this.DtExecucao = param.split("=")[1];
                    } catch (Exception e) {
                        this.DtExecucao = "";
                    }
                } else if (param.contains("DtLiberacao")) {
                    try {
                        this.DtLiberacaoParaCompartilhamento = param.split("=")[1];
                    } catch (Exception e) {
                        this.DtLiberacaoParaCompartilhamento = "";
                    }
                } else if (param.contains("vAccessionNumber")) {
                    try {
                        this.vAccessionNumber = param.split("=")[1];
                    } catch (Exception e) {
                        this.vAccessionNumber = "";
                    }
                } else if (param.contains("numProntuario")) {
                    try {
                        this.numProntuario = param.split("=")[1];
                    } catch (Exception e) {
                        this.numProntuario = "";
                    }
                }
            }
        }
    }

    /**
     * Returns every stored favourite of the current user, whatever its Id.
     */
    public static RealmResults<ExameRealm> getFavorites(Realm realm) {
        RealmQuery<ExameRealm> query = realm.where(ExameRealm.class);
        query.equalTo("IdUsuario", FrameworkApp.getCurrentUserId());
        return query.findAll();
    }

    private ExameRealm getRealmObject() {
        return new ExameRealm(this);
    }

    /**
     * Case-insensitive, first match wins, null when none matches; Actions must already be set by
     * the Item constructor or setActionList.
     */
    public ActionDTO getAction(String name) {
        for (ActionDTO item : Actions) {
            if (item.getName().equalsIgnoreCase(name)) {
                return item;
            }
        }

        return null;
    }

    public List<ActionDTO> getActionList() {
        return Actions;
    }

    /**
     * Adds one to the number the query returns; if that call throws, numbering starts at 1.
     */
    public long getNextId(Realm realm) {
        try {
            return realm.where(ExameRealm.class).i().longValue() + 1;
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Returns 0 when no stored row matches Id, vAccessionNumber and the current user together.
     */
    public long isFavorite(Realm realm) {
        RealmQuery<ExameRealm> query = realm.where(ExameRealm.class);
        query.equalTo("Id", Id);
        query.equalTo("vAccessionNumber", vAccessionNumber);
        query.equalTo("IdUsuario", FrameworkApp.getCurrentUserId());
        ExameRealm realmObject = query.findFirst();
        idLocal = realmObject != null ? realmObject.getIdLocal() : 0;

        return idLocal;
    }

    public void setActionList(List<ActionDTO> ActionsList) {
        this.Actions = ActionsList;
    }


}
