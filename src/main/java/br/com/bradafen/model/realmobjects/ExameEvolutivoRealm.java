/*
 * Holds one result entry, made of an execution date and a result text, both kept as strings, and
 * converts field by field to and from ExameEvolutivoDTO. There is no primary key; ExameItemRealm
 * keeps these records in its evolutive list.
 */
package br.com.bradafen.model.realmobjects;

import br.com.bradafen.model.ExameEvolutivoDTO;

import io.realm.RealmObject;
import io.realm.br_com_bradafen_model_realmobjects_ExameEvolutivoRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ExameEvolutivoRealm extends RealmObject implements br_com_bradafen_model_realmobjects_ExameEvolutivoRealmRealmProxyInterface {

    private String DtExecucao; // string
    private String Resultado; // string

    public ExameEvolutivoRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Copies both fields from the DTO; a null exame throws NullPointerException.
     */
    public ExameEvolutivoRealm(ExameEvolutivoDTO exame) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$DtExecucao(exame.DtExecucao);
        this.realmSet$Resultado(exame.Resultado);
    }

    /**
     * Each call builds a new DTO, so changing the DTO does not change this record.
     */
    public ExameEvolutivoDTO getDTO(){
        ExameEvolutivoDTO dto = new ExameEvolutivoDTO();

        dto.DtExecucao = getDtExecucao();
        dto.Resultado = getResultado();
        return dto;
    }

    public String getDtExecucao() {
        return realmGet$DtExecucao();
    }

    public void setDtExecucao(String DtExecucao) {
        this.realmSet$DtExecucao(DtExecucao);
    }

    public String getResultado() {
        return realmGet$Resultado();
    }

    public void setResultado(String Resultado) {
        this.realmSet$Resultado(Resultado);
    }

    @Override
    public String realmGet$DtExecucao() {
        return DtExecucao;
    }

    @Override
    public String realmGet$Resultado() {
        return Resultado;
    }

    /**
     * On an unmanaged instance this only assigns the field; a managed proxy routes it to the
     * database.
     */
    public void realmSet$DtExecucao(String dtExecucao) {
        DtExecucao = dtExecucao;
    }

    public void realmSet$Resultado(String resultado) {
        Resultado = resultado;
    }
}
