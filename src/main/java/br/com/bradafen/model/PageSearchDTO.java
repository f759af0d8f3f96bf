package br.com.bradafen.model;

import java.io.Serializable;

public class PageSearchDTO implements Serializable {
    private String searchType;
    private String hint;
    private String paramToSearch;
    private String background;
    private String color;
    private String noResultMessage;

    public String getSearchType() {
        return searchType;
    }

    public String getHint() {
        return hint;
    }

    public String getParamToSearch() {
        return paramToSearch;
    }

    public String getBackground() {
        return background;
    }

    public String getColor() {
        return color;
    }

    public String getNoResultMessage() {
        return noResultMessage;
    }
}
