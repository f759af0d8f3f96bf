package br.com.bradafen.model.ws.contents;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One parameter of an action. title names it (e.g. "querystring", "html") and value holds it;
 * name marks special parameters ("formParameters", "checkin", "view_image"...), urlParams are
 * query values an external connection adds and formAnswers are answers that pre-fill a form.
 */
public class ParameterDTO implements Serializable {

	private String title;
	private String value;
	private String name;
	private Map<String, String> urlParams;
	private List<FormAnswers> formAnswers;

	public ParameterDTO(String title, String value) {
		this.title = title;
		this.value = value;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Map<String, String> getUrlParams() {
		return urlParams;
	}

	public List<FormAnswers> getFormAnswers() {
		return formAnswers;
	}
}
