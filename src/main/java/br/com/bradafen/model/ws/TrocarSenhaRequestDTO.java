package br.com.bradafen.model.ws;

/**
 * Body of account/changePassword.
 */
public class TrocarSenhaRequestDTO {

    public String userid;
    public String oldPassword;
    public String newPassword;
    public String confirmPassword;
}
