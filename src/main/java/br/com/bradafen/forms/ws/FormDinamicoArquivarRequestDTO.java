package br.com.bradafen.forms.ws;

import java.io.Serializable;

/**
 * Corpo do pedido que arquiva (ou desarquiva) uma resposta de formulário.
 */
public class FormDinamicoArquivarRequestDTO implements Serializable {

	private String id;

	private boolean status;

	public void setId(String id) {
		this.id = id;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
