package br.com.bradafen.forms.ws;

import java.io.Serializable;

/**
 * Corpo do PUT attendance/{id}/situation.
 */
public class FormChangeSituationRequestDTO implements Serializable {

	private String situationId;

	private String reasonId;

	private String comments;

	private int occurrenceSource;

	private String rowVersion;

	public void setSituationId(String situationId) {
		this.situationId = situationId;
	}

	public void setReasonId(String reasonId) {
		this.reasonId = reasonId;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setOccurrenceSource(int occurrenceSource) {
		this.occurrenceSource = occurrenceSource;
	}

	public void setRowVersion(String rowVersion) {
		this.rowVersion = rowVersion;
	}
}
