package br.com.bradafen.model.ws;

import br.com.bradafen.model.Section;
import java.io.Serializable;

/**
 * Title bar of a server-driven page. left and right hold the actions shown on each side.
 */
public class PageNavigationDTO implements Serializable {
    private String title;
    private String subtitle;
    private String background;
    private String color;
    private Section left;
    private Section right;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBackground() {
        return background;
    }

    public String getColor() {
        return color;
    }

    public Section getLeft() {
        return left;
    }

    public Section getRight() {
        return right;
    }
}
