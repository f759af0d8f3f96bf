package br.com.bradafen.forms;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Consulta de um combo que depende de outros campos: o campo, o texto da consulta e a lista obtida.
 */
public class ParamComboFormQuery implements Serializable {

	private String formId;

	private String title;

	private String queryString;

	private String ruleControlId;

	private ArrayList<Option> lista;

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getQueryString() {
		return queryString;
	}

	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

	public void setRuleControlId(String ruleControlId) {
		this.ruleControlId = ruleControlId;
	}

	public ArrayList<Option> getLista() {
		return lista;
	}

	public void setLista(ArrayList<Option> lista) {
		this.lista = lista;
	}
}
