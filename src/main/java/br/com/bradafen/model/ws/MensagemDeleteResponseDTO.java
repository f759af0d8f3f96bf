/*
 * A raw list that also carries a deleted status and a message id.
 */
package br.com.bradafen.model.ws;

import java.util.ArrayList;

public class MensagemDeleteResponseDTO extends ArrayList {
    private String deletedStatus;
    private String messageId;
}
