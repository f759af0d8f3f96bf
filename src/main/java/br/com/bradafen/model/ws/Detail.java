package br.com.bradafen.model.ws;

import io.realm.RealmObject;

/**
 * One line of an item: field names it, order places it among the item's details and value is the
 * text (often html) shown.
 */
public class Detail extends RealmObject {

    private int order;
    private String field;
    private String value;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getField() {
        return field;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
