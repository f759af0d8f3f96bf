package br.com.bradafen.forms.ws;

import java.io.Serializable;

/**
 * Envelope de formulário guardado pelo cache antigo (FormDinamicoResponseRealm).
 */
public class FormDinamicoResponseDTO implements Serializable {

	private FormDinamicoDTO result;

	private String hash;
}
