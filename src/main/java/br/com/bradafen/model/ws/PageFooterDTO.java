package br.com.bradafen.model.ws;

import br.com.bradafen.model.ws.contents.ActionDTO;
import java.io.Serializable;

public class PageFooterDTO implements Serializable {
    private String type;
    private ActionDTO[] actions;

    public String getType() {
        return type;
    }

    public ActionDTO[] getActions() {
        return actions;
    }
}
