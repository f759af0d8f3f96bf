/*
 * Holds one point of an exam item's result history, filled from an Item's details by field name
 * and turned into an ExameEvolutivoRealm for storage.
 */
package br.com.bradafen.model;

import br.com.bradafen.model.realmobjects.ExameEvolutivoRealm;
import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.Item;

import java.io.Serializable;

public class ExameEvolutivoDTO implements Serializable {

    private static final long serialVersionUID = 7941482889642221976L;

    public ExameEvolutivoDTO() {
    }

    /**
     * Field names match exactly and case-sensitively; fields with no matching detail stay null,
     * and a repeated detail keeps its last value.
     */
    public ExameEvolutivoDTO(Item item) {
        for (Detail det : item.getDetails()) {
            if (det.getField().equals("valorResultadoItem")) {
                this.Resultado = det.getValue();
            }
            if(det.getField().equals("dtExecucaoItem")){
                this.DtExecucao = det.getValue();
            }
            if(det.getField().equals("idSituacao")){
                this.IdSituacao = det.getValue();
            }
        }
    }

    public String Resultado;
    public String DtExecucao;
    public String IdSituacao;

    public ExameEvolutivoRealm getRealmObject(){
        return new ExameEvolutivoRealm(this);
    }
}
