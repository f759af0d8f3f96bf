package br.com.bradafen.forms.ws;

import java.io.Serializable;

/**
 * Envelope de forms/lastversion/{formId}: a definição do formulário e o hash da versão, também
 * guardado no cache local e nas respostas off-line.
 */
public class FormDinamicoNewResponseDTO implements Serializable {

	private FormDinamicoDTO result;

	private String hash;

	private String identifierUnique;

	private String rootParentId;

	private boolean autoLocation;

	private LocationDTO location;

	public FormDinamicoDTO getResult() {
		return result;
	}

	public void setResult(FormDinamicoDTO result) {
		this.result = result;
	}

	public String getHash() {
		return hash;
	}

	public String getIdentifierUnique() {
		return identifierUnique;
	}

	public String getRootParentId() {
		return rootParentId;
	}

	public boolean isAutoLocation() {
		return autoLocation;
	}

	public void setAutoLocation(boolean autoLocation) {
		this.autoLocation = autoLocation;
	}

	public LocationDTO getLocation() {
		return location;
	}

	public void setLocation(LocationDTO location) {
		this.location = location;
	}
}
