package br.com.bradafen.model.ws.contents;

import java.io.Serializable;
import java.util.List;

/**
 * Answer to one form field, by its identifier. A sub-form field holds one list of answers per
 * repeated row in subformValues.
 */
public class FormAnswers implements Serializable {

	private String identifier;
	private String value;
	private List<List<FormAnswers>> subformValues;

	public String getIdentifier() {
		return identifier;
	}

	public String getValue() {
		return value;
	}

	public List<List<FormAnswers>> getSubformValues() {
		return subformValues;
	}

}
