package br.com.bradafen.model.ws;

import java.io.Serializable;

/**
 * The app a company belongs to.
 */
public class App implements Serializable {
}
