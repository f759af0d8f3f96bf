package br.com.bradafen.model.ws;

import java.io.Serializable;

/**
 * When a page is fetched again; type "always" reloads it each time it is shown.
 */
public class PageReloadDTO implements Serializable {
    private String type;

    public String getType() {
        return type;
    }
}
