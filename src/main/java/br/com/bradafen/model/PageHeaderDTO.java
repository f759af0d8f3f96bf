package br.com.bradafen.model;

import br.com.bradafen.model.ws.Item;
import java.io.Serializable;

/**
 * Header of a server-driven page: template "A" or "B", colours, logo and one item whose details
 * and actions fill it.
 */
public class PageHeaderDTO implements Serializable {
    private String template;
    private String background;
    private String color;
    private String logo;
    private Item item;

    public String getTemplate() {
        return template;
    }

    public String getBackground() {
        return background;
    }

    public String getColor() {
        return color;
    }

    public String getLogo() {
        return logo;
    }

    public Item getItem() {
        return item;
    }
}
