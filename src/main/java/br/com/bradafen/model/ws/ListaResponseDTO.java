package br.com.bradafen.model.ws;

import java.io.Serializable;

/**
 * A page (or combo list) kept for offline use, with the hash it was sent under.
 */
public class ListaResponseDTO implements Serializable {
    private String id;
    private String hash;
    private ListagemResponseGenericDTO content;

    public String getId() {
        return id;
    }

    public String getHash() {
        return hash;
    }

    public ListagemResponseGenericDTO getContent() {
        return content;
    }
}
