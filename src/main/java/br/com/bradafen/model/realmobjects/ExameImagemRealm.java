/*
 * Holds one image entry in Realm, with a URL, a description and a file string, and converts field
 * by field to and from ExameImagemDTO. There is no primary key, and the public getters and setters
 * pass through the realmGet$/realmSet$ accessors so that managed proxies work.
 */
package br.com.bradafen.model.realmobjects;

import br.com.bradafen.model.ExameImagemDTO;

import io.realm.RealmObject;
import io.realm.br_com_bradafen_model_realmobjects_ExameImagemRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ExameImagemRealm extends RealmObject implements br_com_bradafen_model_realmobjects_ExameImagemRealmRealmProxyInterface {

    /**
     * All three values are kept as strings exactly as received from the DTO; nothing here checks
     * or parses them.
     */
    private String Url; // string
    private String Descricao; // string
    private String Arquivo; // string

    public ExameImagemRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Copies Url, Descricao and Arquivo from the DTO; a null dto throws NullPointerException.
     */
    public ExameImagemRealm(ExameImagemDTO dto) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$Url(dto.Url);
        this.realmSet$Descricao(dto.Descricao);
        this.realmSet$Arquivo(dto.Arquivo);
    }

    public String getArquivo() {
        return realmGet$Arquivo();
    }

    /**
     * Each call builds a new DTO from the current values, so later changes to this record do not
     * reach DTOs already returned.
     */
    public ExameImagemDTO getDTO(){
        ExameImagemDTO dto = new ExameImagemDTO();
        dto.Url = getUrl();
        dto.Descricao = getDescricao();
        dto.Arquivo = getArquivo();

        return dto;
    }

    public void setArquivo(String Arquivo) {
        this.realmSet$Arquivo(Arquivo);
    }

    public String getDescricao() {
        return realmGet$Descricao();
    }

    public void setDescricao(String Descricao) {
        this.realmSet$Descricao(Descricao);
    }

    public String getUrl() {
        return realmGet$Url();
    }

    public void setUrl(String Url) {
        this.realmSet$Url(Url);
    }

    @Override
    public String realmGet$Arquivo() {
        return Arquivo;
    }

    @Override
    public String realmGet$Descricao() {
        return Descricao;
    }

    @Override
    public String realmGet$Url() {
        return Url;
    }

    public void realmSet$Arquivo(String arquivo) {
        Arquivo = arquivo;
    }

    public void realmSet$Descricao(String descricao) {
        Descricao = descricao;
    }

    public void realmSet$Url(String url) {
        Url = url;
    }
}
