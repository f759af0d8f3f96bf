package br.com.bradafen.model.ws;

public class GalleryUpdateResponseDTO {
    private String message;
}
