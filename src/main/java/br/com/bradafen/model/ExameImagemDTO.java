package br.com.bradafen.model;

import br.com.bradafen.model.realmobjects.ExameImagemRealm;

import java.io.Serializable;

/**
 * One image of an exam: its address, description and file name.
 */
public class ExameImagemDTO implements Serializable {

    public String Url;
    public String Descricao;
    public String Arquivo;

    public ExameImagemRealm getRealmObject() {
        return new ExameImagemRealm(this);
    }
}
