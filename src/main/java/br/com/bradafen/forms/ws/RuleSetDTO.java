package br.com.bradafen.forms.ws;

import java.io.Serializable;

/**
 * Uma condição da regra de visibilidade, na forma em que o editor do formulário a montou.
 */
public class RuleSetDTO implements Serializable {

	private String componentOrderRight;

	public String getComponentOrderRight() {
		return componentOrderRight;
	}
}
