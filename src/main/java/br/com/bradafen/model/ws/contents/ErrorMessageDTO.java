package br.com.bradafen.model.ws.contents;

public class ErrorMessageDTO {
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
