package br.com.bradafen.model.ws;

import br.com.bradafen.model.ws.contents.ActionDTO;
import java.io.Serializable;

/**
 * Outcome of a page request or of a form posted to it: a code, a message with actions, and for a
 * company login the tokens it issued.
 */
public class PageResultDTO implements Serializable {
    private int code;
    private String message;
    private ActionDTO[] actions;
    private String access_token;
    private String userId;
    private String userName;
    private String expires_in;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ActionDTO[] getActions() {
        return actions;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getExpires_in() {
        return expires_in;
    }
}
