package br.com.bradafen.model.ws;

public class CadastroVerifyResponseDTO {
    private String message;

    public String getMessage() {
        return message;
    }
}
