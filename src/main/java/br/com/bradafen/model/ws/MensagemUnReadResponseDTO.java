package br.com.bradafen.model.ws;

/**
 * Inbox query read only for its count (the unread badge).
 */
public class MensagemUnReadResponseDTO {
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }
}
