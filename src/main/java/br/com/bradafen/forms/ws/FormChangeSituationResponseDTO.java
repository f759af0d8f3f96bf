package br.com.bradafen.forms.ws;

import java.io.Serializable;
import java.util.List;

/**
 * Uma situação disponível com os motivos que podem acompanhá-la.
 */
public class FormChangeSituationResponseDTO implements Serializable {

	private SituationDTO situation;

	private List<ReasonDTO> reasons;

	public SituationDTO getSituation() {
		return situation;
	}

	public void setSituation(SituationDTO situation) {
		this.situation = situation;
	}

	public List<ReasonDTO> getReasons() {
		return reasons;
	}
}
