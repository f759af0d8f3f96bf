package br.com.bradafen.forms.ws;

import java.io.Serializable;

/**
 * Limites de um campo de data: "dd/MM/yyyy", "dd-MM-yyyy" ou "@today + N" / "@today - N".
 */
public class DateValidationDTO implements Serializable {

	private String min;

	private String max;

	public String getMin() {
		return min;
	}

	public String getMax() {
		return max;
	}
}
