package br.com.bradafen.forms.ws;

import java.io.Serializable;
import java.util.List;

/**
 * Resposta de attendance/{id}/availableServiceSituationsobj.
 */
public class FormChangeSituationResultResponseDTO implements Serializable {

	private List<FormChangeSituationResponseDTO> result;

	public List<FormChangeSituationResponseDTO> getResult() {
		return result;
	}
}
