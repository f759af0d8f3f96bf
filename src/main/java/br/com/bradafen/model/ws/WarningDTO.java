package br.com.bradafen.model.ws;

import br.com.bradafen.model.ws.contents.ActionDTO;
import java.io.Serializable;

/**
 * Notice shown over a company's content; type is "error", "info", "success" or "warning".
 */
public class WarningDTO implements Serializable {
    private String type;
    private String message;
    private ActionDTO[] arrayActions;

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public ActionDTO[] getArrayActions() {
        return arrayActions;
    }
}
