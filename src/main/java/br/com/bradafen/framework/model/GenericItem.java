/*
 * Serializable pair whose constructor puts key in K and value in V, with an optional Acao.
 */
package br.com.bradafen.framework.model;

import java.io.Serializable;

public class GenericItem implements Serializable {

    private static final long serialVersionUID = -6535504679454165671L;

    public String K;
    public String V;
    public Acao acao;

    public GenericItem() {
    }

    public GenericItem(String key, String value) {
        this.K = key;
        this.V = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GenericItem) {
            GenericItem gi = (GenericItem) obj;
            // Compares K alone, ignoring V. This throws when the other item's K is null.
            return gi.K.equals(K);
        } else {
            return super.equals(obj);
        }
    }
}
