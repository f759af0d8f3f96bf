package br.com.bradafen.model.ws;

import java.io.Serializable;

public class Company implements Serializable {
    private String color;

    public String getColor() {
        return color;
    }
}
