package br.com.bradafen.model.ws;

import java.io.Serializable;

/**
 * One of the user's companies: its id, the hash of its menu and, when that changed, the company.
 */
public class ListaLocaisResponseDTO implements Serializable {
    private String appCompanyId;
    private String hash;
    private ListagemLocaisUsuarioResponseDTO appCompany;

    public String getAppCompanyId() {
        return appCompanyId;
    }

    public String getHash() {
        return hash;
    }

    public ListagemLocaisUsuarioResponseDTO getAppCompany() {
        return appCompany;
    }
}
