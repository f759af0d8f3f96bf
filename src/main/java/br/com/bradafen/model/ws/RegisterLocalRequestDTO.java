package br.com.bradafen.model.ws;

/**
 * Body of account/appcompany: the company to add to the user's list.
 */
public class RegisterLocalRequestDTO {
    private String appCompanyId;

    public void setAppCompanyId(String appCompanyId) {
        this.appCompanyId = appCompanyId;
    }
}
