package br.com.bradafen.model.ws;

import java.io.Serializable;

/**
 * Answer of account/auth (and the Gov.br and SAML sign-ins): the platform tokens, the user, and
 * the tokens of the app's own company. On a refused sign-in only error_description is set.
 */
public class AutenticacaoResponseGenericDTO implements Serializable {

    public String access_token;
    public String refresh_token;
    public String userId;
    public String userName;
    public String client_access_token;
    public String client_refresh_token;
    public String error_description;

    public AutenticacaoResponseGenericDTO() {
    }

    public String getToken() {
        return access_token;
    }
}
