package br.com.bradafen.model.ws;

import java.util.List;

/**
 * One page of the inbox and the total number of messages that match.
 */
public class MensagemResponseDTO {
    private List<MensagemDTO> items;
    private int totalCount;

    public List<MensagemDTO> getItems() {
        return items;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
