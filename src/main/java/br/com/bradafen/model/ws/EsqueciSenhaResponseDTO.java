package br.com.bradafen.model.ws;

/**
 * Error body of account/recoverPassword.
 */
public class EsqueciSenhaResponseDTO {

    public String message;
}
