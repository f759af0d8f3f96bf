package br.com.bradafen.model.ws;

public class CadastroConfirmResponseDTO {
    private String message;
}
