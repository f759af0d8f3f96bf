/*
 * Holds a named record in Realm with a numeric Id, a name, a normalized name and a description,
 * all set together by the four-argument constructor or one at a time by the setters. toString
 * returns the name, so string conversion shows Nome instead of the default object text.
 */
package br.com.bradafen.model.realmobjects;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.br_com_bradafen_model_realmobjects_ExameLocalRealmRealmProxyInterface;

public class ExameLocalRealm extends RealmObject implements br_com_bradafen_model_realmobjects_ExameLocalRealmRealmProxyInterface {

    private String Descricao; // string
    /**
     * Not annotated as a primary key, so the same Id can appear in many rows; it defaults to 0
     * when unset.
     */
    private long Id; // inteiro
    private String Nome; // string
    /**
     * Stored exactly as passed in; nothing in this class derives it from Nome.
     */
    private String NomeNormalizado; // string

    public ExameLocalRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Assigns all four fields through the realmSet$ accessors, after the proxy context check that
     * the no-argument constructor also makes.
     */
    public ExameLocalRealm(long Id, String Nome, String NomeNormalizado,
                           String Descricao) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$Id(Id);
        this.realmSet$Nome(Nome);
        this.realmSet$NomeNormalizado(NomeNormalizado);
        this.realmSet$Descricao(Descricao);
    }

    public String getDescricao() {
        return realmGet$Descricao();
    }

    public void setDescricao(String Descricao) {
        this.realmSet$Descricao(Descricao);
    }

    public long getId() {
        return realmGet$Id();
    }

    public void setId(long Id) {
        this.realmSet$Id(Id);
    }

    public String getNome() {
        return realmGet$Nome();
    }

    public void setNome(String Nome) {
        this.realmSet$Nome(Nome);
    }

    public String getNomeNormalizado() {
        return realmGet$NomeNormalizado();
    }

    public void setNomeNormalizado(String NomeNormalizado) {
        this.realmSet$NomeNormalizado(NomeNormalizado);
    }

    /**
     * Returns null when Nome was never set, so a caller that concatenates or displays the result
     * gets the text "null" or a null value.
     */
    @Override
    public String toString(){
        return this.realmGet$Nome();
    }

    @Override
    public String realmGet$Descricao() {
        return Descricao;
    }

    @Override
    public long realmGet$Id() {
        return Id;
    }

    @Override
    public String realmGet$Nome() {
        return Nome;
    }

    @Override
    public String realmGet$NomeNormalizado() {
        return NomeNormalizado;
    }

    public void realmSet$Descricao(String descricao) {
        Descricao = descricao;
    }

    public void realmSet$Id(long id) {
        Id = id;
    }

    public void realmSet$Nome(String nome) {
        Nome = nome;
    }

    public void realmSet$NomeNormalizado(String nomeNormalizado) {
        NomeNormalizado = nomeNormalizado;
    }
}
