package br.com.bradafen.model.ws;

public class EsqueciSenhaRequestDTO {
    private String email;

    public void setEmail(String email) {
        this.email = email;
    }
}
