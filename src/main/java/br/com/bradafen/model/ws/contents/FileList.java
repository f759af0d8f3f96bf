package br.com.bradafen.model.ws.contents;

import java.io.Serializable;

/**
 * A file of a page, e.g. a report: type "pdf" and its content in base64 as value.
 */
public class FileList implements Serializable {
    private String title;
    private String type;
    private String value;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
