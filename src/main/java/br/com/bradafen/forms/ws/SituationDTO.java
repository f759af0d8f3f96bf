package br.com.bradafen.forms.ws;

import java.io.Serializable;

/**
 * Situação disponível para um atendimento.
 */
public class SituationDTO implements Serializable {

	private String id;

	private String description;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
