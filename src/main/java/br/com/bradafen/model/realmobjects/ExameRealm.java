/*
 * Maps one exam record between its transport form, ExameDTO, and a Realm-persisted object that
 * holds scalar exam fields plus three nested lists of item, image and action records. The DTO
 * constructor copies every scalar, stamps the current user's id and turns each nested DTO into its
 * Realm counterpart through that element's getRealmObject. getDTO runs the reverse path, building
 * a new ExameDTO and converting each nested Realm element back through its own getDTO. The
 * remaining methods are plain accessors that Realm and callers use to read and change the stored
 * fields.
 */
package br.com.bradafen.model.realmobjects;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.model.ExameDTO;
import br.com.bradafen.model.ExameImagemDTO;
import br.com.bradafen.model.ExameItemDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;

import io.realm.RealmObject;
import io.realm.RealmList;

import java.util.ArrayList;

/**
 * Realm persists every non-static field below, so adding, renaming or retyping a field changes the
 * stored schema.
 */
public class ExameRealm extends RealmObject {

    private String vAccessionNumber;
    private String Id;
    private String CodExame;
    private String Valor;
    private String Nome;
    private String Tipo;
    private String DtExecucao;
    private String DtLiberacao;
    private String Laudo;
    private RealmList<ExameItemRealm> LstItensExame;
    private RealmList<ExameImagemRealm> LstImagens;
    private RealmList<ActionRealm> Actions;
    /**
     * Set only by the DTO constructor from the logged-in user; it has no accessor here and getDTO
     * does not copy it into the DTO.
     */
    private String IdUsuario;
    /**
     * A primitive long, so it reads 0 rather than null when never assigned, for example after the
     * no-argument constructor.
     */
    private long IdLocal;
    private String Resultado;
    private String ValorReferencia;
    private String DtLiberacaoParaCompartilhamento;
    private String numProntuario;

    /**
     * Realm requires a public no-argument constructor to create managed instances; objects built
     * this way start with null strings and null lists.
     */
    public ExameRealm(){

    }

    /**
     * Copies the DTO field by field, so a new field on ExameDTO is not stored unless it is also
     * assigned here and in getDTO.
     */
    public ExameRealm(ExameDTO item){
        vAccessionNumber = item.vAccessionNumber;
        Id = item.Id;
        CodExame = item.CodExame;
        Valor = item.Valor;
        Nome = item.Nome;
        Tipo = item.Tipo;
        DtExecucao = item.DtExecucao;
        DtLiberacao = item.DtLiberacao;
        Laudo = item.Laudo;
        IdLocal = item.idLocal;
        // The owner comes from the app's current session rather than from the DTO, so the same DTO
        // saved under two users gets two different IdUsuario values.
        IdUsuario = FrameworkApp.getCurrentUserId();
        Resultado = item.Resultado;
        ValorReferencia = item.ValorReferencia;
        DtLiberacaoParaCompartilhamento = item.DtLiberacaoParaCompartilhamento;
        numProntuario= item.numProntuario;
        // All three lists are created before the copy loops run, so a DTO with null lists still
        // yields empty, non-null Realm lists.
        LstItensExame = new RealmList<>();
        LstImagens = new RealmList<>();
        Actions = new RealmList<>();

        if(item.LstItensExame != null){
            for(ExameItemDTO examItem : item.LstItensExame){
                // Each nested DTO builds its own Realm object, and the list keeps the source
                // order: a DTO with items [a, b] stores [a', b'].
                LstItensExame.add(examItem.getRealmObject());
            }
        }

        if(item.LstImagens != null){
            for(ExameImagemDTO examImg : item.LstImagens){
                LstImagens.add(examImg.getRealmObject());
            }
        }

        if(item.getActionList() != null){
            for(ActionDTO actionDTO : item.Actions){
                Actions.add(actionDTO.getRealmObject());
            }
        }
    }

    public String getvAccessionNumber() {
        return vAccessionNumber;
    }

    public void setvAccessionNumber(String vAccessionNumber) {
        this.vAccessionNumber = vAccessionNumber;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCodExame() {
        return CodExame;
    }

    public void setCodExame(String codExame) {
        CodExame = codExame;
    }

    public String getValor() {
        return Valor;
    }

    public void setValor(String valor) {
        Valor = valor;
    }

    public String getNome() {
        return Nome;
    }

    public void setNome(String nome) {
        Nome = nome;
    }

    public String getTipo() {
        return Tipo;
    }

    public void setTipo(String tipo) {
        Tipo = tipo;
    }

    public String getDtExecucao() {
        return DtExecucao;
    }

    public void setDtExecucao(String dtExecucao) {
        DtExecucao = dtExecucao;
    }

    public String getDtLiberacao() {
        return DtLiberacao;
    }

    public void setDtLiberacao(String dtLiberacao) {
        DtLiberacao = dtLiberacao;
    }

    public String getLaudo() {
        return Laudo;
    }

    public void setLaudo(String laudo) {
        Laudo = laudo;
    }

    public RealmList<ExameItemRealm> getLstItensExame() {
        return LstItensExame;
    }

    public void setLstItensExame(RealmList<ExameItemRealm> lstItensExame) {
        LstItensExame = lstItensExame;
    }

    public RealmList<ExameImagemRealm> getLstImagens() {
        return LstImagens;
    }

    public void setLstImagens(RealmList<ExameImagemRealm> lstImagens) {
        LstImagens = lstImagens;
    }

    /**
     * Builds a detached ExameDTO from the current field values; changing the returned DTO does not
     * change this object.
     */
    public ExameDTO getDTO(){
        ExameDTO dto = new ExameDTO();
        dto.vAccessionNumber = getvAccessionNumber();
        dto.Id = getId();
        dto.CodExame = getCodExame();
        dto.Valor = getValor();
        dto.Nome = getNome();
        dto.Tipo = getTipo();
        dto.DtExecucao = getDtExecucao();
        dto.DtLiberacao = getDtLiberacao();
        dto.Laudo = getLaudo();
        // The DTO lists start empty, so a record with no items, images or actions returns three
        // empty lists rather than null.
        dto.LstItensExame = new ArrayList<>();
        dto.LstImagens = new ArrayList<>();
        dto.Actions = new ArrayList<>();
        dto.idLocal = IdLocal;
        dto.Resultado = getResultado();
        dto.ValorReferencia = getValorReferencia();
        dto.DtLiberacaoParaCompartilhamento = getDtLiberacaoParaCompartilhamento();
        dto.numProntuario = getNumProntuario();

        // Converts elements in stored order through each element's getDTO, mirroring the
        // conversion done in the DTO constructor.
        for(ExameItemRealm item  : LstItensExame){
            dto.LstItensExame.add(item.getDTO());
        }

        for(ExameImagemRealm item  : LstImagens){
            dto.LstImagens.add(item.getDTO());
        }

        for(ActionRealm item : Actions){
            dto.Actions.add(item.getDTO());
        }
        return dto;
    }

    public long getIdLocal() {
        return IdLocal;
    }

    public void setIdLocal(long idLocal) {
        IdLocal = idLocal;
    }

    public String getResultado() {
        return Resultado;
    }

    public void setResultado(String resultado) {
        Resultado = resultado;
    }

    public String getValorReferencia() {
        return ValorReferencia;
    }

    public void setValorReferencia(String valorReferencia) {
        ValorReferencia = valorReferencia;
    }

    public String getDtLiberacaoParaCompartilhamento() {
        return DtLiberacaoParaCompartilhamento;
    }

    public void setDtLiberacaoParaCompartilhamento(String dtLiberacaoParaCompartilhamento) {
        DtLiberacaoParaCompartilhamento = dtLiberacaoParaCompartilhamento;
    }

    public String getNumProntuario() {
        return numProntuario;
    }

    public void setNumProntuario(String numProntuario) {
        this.numProntuario = numProntuario;
    }

    public RealmList<ActionRealm> getActions() {
        return Actions;
    }

    public void setActions(RealmList<ActionRealm> actions) {
        this.Actions = actions;
    }

}
