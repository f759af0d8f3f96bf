package br.com.bradafen.model;

/**
 * Body of account/terms: which terms version the user accepted.
 */
public class TermsOfUseRequestDTO {
    private String termsOfUseId;
    private String version;

    public void setTermsOfUseId(String termsOfUseId) {
        this.termsOfUseId = termsOfUseId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
