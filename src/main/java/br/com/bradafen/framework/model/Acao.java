package br.com.bradafen.framework.model;

import java.io.Serializable;

/**
 * Action attached to a GenericItem: K names it ("Ligar", "Email", "SMS", "Detalhar", "Biblioteca")
 * and V is its argument.
 */
public class Acao implements Serializable {

	private static final long serialVersionUID = 1L;

	public String K;
	public String V;

	public Acao() {
	}
}
