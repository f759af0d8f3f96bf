/*
 * Carries patient search criteria as public fields on top of BaseRequestDTO, so callers set them
 * directly without accessors.
 */
package br.com.bradafen.model.ws;

import br.com.bradafen.framework.model.BaseRequestDTO;

public class PacientePesquisaRequestDTO extends BaseRequestDTO {

    private static final long serialVersionUID = 3978030616478985103L;
    public String idMedico;
    public int filterID;

    public String patientID;
    public String nomePaciente;
    public String cardID;
    public String hospital;
    public String nomeExame;
    public String local;
    public String tipoPassagem;

    /**
     * Defaults to false when not set, just as filterID defaults to 0.
     */
    public boolean passagensEmAberto;

}
