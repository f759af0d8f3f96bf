package br.com.bradafen.model.ws.contents;

import br.com.bradafen.model.ws.DadosUsuarioResponseDTO;

/**
 * The user's profile with the hash it is cached under.
 */
public class ProfileUsuarioResponseDTO {
    private String hash;
    private DadosUsuarioResponseDTO result;

    public String getHash() {
        return hash;
    }

    public DadosUsuarioResponseDTO getResult() {
        return result;
    }
}
