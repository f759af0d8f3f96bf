package br.com.bradafen.model.ws;

import java.io.Serializable;

/**
 * Answer of a company (integration) login: the company token and its refresh token.
 */
public class RegistrarLoginLocalResponseDTO implements Serializable {

    private String access_token;
    private String refresh_token;
    private int expires_in;
    private String userId;
    private String userName;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
