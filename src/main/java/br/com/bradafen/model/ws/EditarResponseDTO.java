package br.com.bradafen.model.ws;

public class EditarResponseDTO {
    private String message;
}
