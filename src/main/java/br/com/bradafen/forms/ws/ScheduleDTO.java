package br.com.bradafen.forms.ws;

import java.io.Serializable;

/**
 * Agendamento criado pelo envio de um formulário.
 */
public class ScheduleDTO implements Serializable {

	private String id;

	public String getId() {
		return id;
	}
}
