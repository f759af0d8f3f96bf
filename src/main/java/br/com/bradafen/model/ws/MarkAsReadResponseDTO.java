package br.com.bradafen.model.ws;

/**
 * Date a message was marked read, with its position in the list that asked for it.
 */
public class MarkAsReadResponseDTO {

    public String dataLeitura;
    public int position;

    public MarkAsReadResponseDTO(String dataLeitura, int position) {
        this.dataLeitura = dataLeitura;
        this.position = position;
    }
}
