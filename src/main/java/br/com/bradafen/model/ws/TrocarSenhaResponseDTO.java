package br.com.bradafen.model.ws;

/**
 * Error body of account/changePassword.
 */
public class TrocarSenhaResponseDTO {

    public String message;
}
