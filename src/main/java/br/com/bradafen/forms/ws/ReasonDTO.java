package br.com.bradafen.forms.ws;

import java.io.Serializable;

/**
 * Motivo que acompanha a troca de situação de um atendimento.
 */
public class ReasonDTO implements Serializable {

	private String id;

	private String description;

	public String getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}
}
