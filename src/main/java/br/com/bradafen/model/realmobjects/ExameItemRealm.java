/*
 * Holds one exam item in Realm: an id, a name, a result, a unit, a situation id, reference values,
 * and a list of ExameEvolutivoRealm entries. The DTO constructor copies the scalar fields and
 * converts each ExameEvolutivoDTO with getRealmObject into a new RealmList. getDTO reverses this,
 * converting each stored entry with its getDTO into a new ArrayList, keeping the list order in
 * both directions.
 */
package br.com.bradafen.model.realmobjects;

import br.com.bradafen.model.ExameEvolutivoDTO;
import br.com.bradafen.model.ExameItemDTO;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.br_com_bradafen_model_realmobjects_ExameItemRealmRealmProxyInterface;

import java.util.ArrayList;

public class ExameItemRealm extends RealmObject implements br_com_bradafen_model_realmobjects_ExameItemRealmRealmProxyInterface {

    private String Id; // string
    private String Nome; // string
    /**
     * Null on an instance built with the no-argument constructor until setLstResultadoEvolutivo is
     * called.
     */
    private RealmList<ExameEvolutivoRealm> LstResultadoEvolutivo;
    private String UnidadeMedida; // string
    private String IdSituacao; // string
    private String Resultado; // string contendo o resultado
    private String ValorRef; // string
    /**
     * Set only through setValorRefMin; neither the DTO constructor nor getDTO copies it.
     */
    private String ValorRefMin;

    public ExameItemRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * exame.LstResultadoEvolutivo must be non-null, or the loop throws NullPointerException; an
     * empty list leaves an empty RealmList.
     */
    public ExameItemRealm(ExameItemDTO exame) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$Id(exame.Id);
        this.realmSet$Nome(exame.Nome);
        this.realmSet$Resultado(exame.Resultado);
        this.realmSet$UnidadeMedida(exame.UnidadeMedida);
        this.realmSet$IdSituacao(exame.IdSituacao);
        this.realmSet$ValorRef(exame.ValorRef);

        // The field starts as null, so a new RealmList has to be assigned before entries can be
        // added.
        this.realmSet$LstResultadoEvolutivo(new RealmList<>());

        for(ExameEvolutivoDTO itemEvolutivo : exame.LstResultadoEvolutivo) {
            this.realmGet$LstResultadoEvolutivo().add(itemEvolutivo.getRealmObject());
        }
    }

    /**
     * The evolutive list must be set: on an instance made with the no-argument constructor and no
     * setter call, the loop throws NullPointerException. Example: a record with two evolutive
     * entries yields a DTO list of two converted entries in the same order.
     */
    public ExameItemDTO getDTO(){
        ExameItemDTO item = new ExameItemDTO();
        item.Id = getId();
        item.Nome = getNome();
        item.Resultado = getResultado();
        item.UnidadeMedida = getUnidadeMedida();
        item.IdSituacao = getIdSituacao();
        item.ValorRef = getValorRef();

        item.LstResultadoEvolutivo = new ArrayList<>();
        for(ExameEvolutivoRealm exame : this.realmGet$LstResultadoEvolutivo()){
            item.LstResultadoEvolutivo.add(exame.getDTO());
        }
        return item;
    }

    public String getId() {
        return realmGet$Id();
    }

    public void setId(String Id) {
        this.realmSet$Id(Id);
    }

    public String getIdSituacao() {
        return realmGet$IdSituacao();
    }

    public void setIdSituacao(String IdSituacao) {
        this.realmSet$IdSituacao(IdSituacao);
    }

    /**
     * Returns the list held by this record, not a copy, so adding to or removing from it changes
     * the record.
     */
    public RealmList<ExameEvolutivoRealm> getLstResultadoEvolutivo() {
        return realmGet$LstResultadoEvolutivo();
    }

    public void setLstResultadoEvolutivo(RealmList<ExameEvolutivoRealm> LstResultadoEvolutivo) {
        this.realmSet$LstResultadoEvolutivo(LstResultadoEvolutivo);
    }

    public String getNome() {
        return realmGet$Nome();
    }

    public void setNome(String Nome) {
        this.realmSet$Nome(Nome);
    }

    public String getResultado() {
        return realmGet$Resultado();
    }

    public void setResultado(String Resultado) {
        this.realmSet$Resultado(Resultado);
    }

    public String getUnidadeMedida() {
        return realmGet$UnidadeMedida();
    }

    public void setUnidadeMedida(String UnidadeMedida) {
        this.realmSet$UnidadeMedida(UnidadeMedida);
    }

    public String getValorRef() {
        return realmGet$ValorRef();
    }

    public String getValorRefMin() {
        return realmGet$ValorRefMin();
    }

    public void setValorRef(String ValorRef) {
        this.realmSet$ValorRef(ValorRef);
    }

    public void setValorRefMin(String ValorRefMin) {
        this.realmSet$ValorRefMin(ValorRefMin);
    }

    @Override
    public String realmGet$Id() {
        return Id;
    }

    @Override
    public String realmGet$IdSituacao() {
        return IdSituacao;
    }

    @Override
    public RealmList<ExameEvolutivoRealm> realmGet$LstResultadoEvolutivo() {
        return LstResultadoEvolutivo;
    }

    @Override
    public String realmGet$Nome() {
        return Nome;
    }

    @Override
    public String realmGet$Resultado() {
        return Resultado;
    }

    @Override
    public String realmGet$UnidadeMedida() {
        return UnidadeMedida;
    }

    @Override
    public String realmGet$ValorRef() {
        return ValorRef;
    }

    @Override
    public String realmGet$ValorRefMin() {
        return ValorRefMin;
    }

    public void realmSet$Id(String id) {
        Id = id;
    }

    public void realmSet$IdSituacao(String idSituacao) {
        IdSituacao = idSituacao;
    }

    public void realmSet$LstResultadoEvolutivo(RealmList<ExameEvolutivoRealm> lstResultadoEvolutivo) {
        LstResultadoEvolutivo = lstResultadoEvolutivo;
    }

    public void realmSet$Nome(String nome) {
        Nome = nome;
    }

    public void realmSet$Resultado(String resultado) {
        Resultado = resultado;
    }

    public void realmSet$UnidadeMedida(String unidadeMedida) {
        UnidadeMedida = unidadeMedida;
    }

    public void realmSet$ValorRef(String valorRef) {
        ValorRef = valorRef;
    }

    public void realmSet$ValorRefMin(String valorRefMin) {
        ValorRefMin = valorRefMin;
    }
}
