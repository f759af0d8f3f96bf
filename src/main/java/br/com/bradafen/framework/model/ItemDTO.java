package br.com.bradafen.framework.model;

import java.io.Serializable;

/**
 * The "Retorno" entry of a ResponseDTO.
 */
public class ItemDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String Valor;

	public String getValor() {
		return Valor;
	}
}
