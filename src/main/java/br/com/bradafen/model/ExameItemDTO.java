/*
 * Holds one line of an exam, with name, result, reference value, unit and status taken from an
 * Item's named details, and its result history built from the Item's child items as
 * ExameEvolutivoDTO objects; getRealmObject converts it for storage.
 */
package br.com.bradafen.model;

import br.com.bradafen.model.realmobjects.ExameItemRealm;
import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.Item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExameItemDTO implements Serializable {

    private static final long serialVersionUID = -3223061956709055509L;

    public ExameItemDTO() {

    }

    /**
     * Text fields start as "" so absent details read as empty, not null. Both "valorResultadoItem"
     * and "resultado" write Resultado, so whichever comes later in the detail list wins.
     */
    public ExameItemDTO(Item item) {
        LstResultadoEvolutivo = new ArrayList<>();
        this.Id = item.getId();
        this.Nome = "";
        this.Resultado = "";
        this.ValorRef = "";
        this.UnidadeMedida = "";
        this.IdSituacao = "";
        for (Detail det : item.getDetails()) {
            if (det.getField().equals("nomeItemExame")) {
                this.Nome = det.getValue();
            }

            if (det.getField().equals("valorResultadoItem")) {
                this.Resultado = det.getValue();
            }

            if (det.getField().equals("resultado")) {
                this.Resultado = det.getValue();
            }

            if (det.getField().equals("valorReferencia")) {
                this.ValorRef = det.getValue();
            }

            if (det.getField().equals("unidadeMedida")) {
                this.UnidadeMedida = det.getValue();
            }

            if(det.getField().equals("idSituacao")){
                this.IdSituacao = det.getValue();
            }
        }

        // Each child Item becomes one history entry, in the children's order.
        for (Item evolutivo : item.getItems()) {
            LstResultadoEvolutivo.add(new ExameEvolutivoDTO(evolutivo));
        }
    }

    public String Id;
    public String Nome;
    public String Resultado;
    public String ValorRef;
    public String UnidadeMedida;
    public String IdSituacao;

    /**
     * Neither constructor sets these two fields.
     */
    @Deprecated
    public String ValorRefMin;
    @Deprecated
    public String ValorRefMax;

    public List<ExameEvolutivoDTO> LstResultadoEvolutivo;

    public ExameItemRealm getRealmObject() {
        return new ExameItemRealm(this);
    }
}
