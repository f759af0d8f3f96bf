/*
 * Serializable holder for one history entry: a name, an order, a reference text, minimum and
 * maximum reference floats, and an array of HistoryResult entries. It is filled and read through
 * plain accessors. Only the two reference-value getters do any work.
 */
package br.com.bradafen.model.ws.contents;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Classe que representa um item do historico.
 */
public class HistoryItem implements Serializable {

	private float maxrefvalue;
	private float minrefvalue;
	private String name;
	private int order;
	private String reference;
	private HistoryResult[] resultList;

	/**
	 * Turns the stored float into its String form and parses it back with a "#.#" DecimalFormat
	 * built on pt_BR-named symbols. If parsing throws, the raw field is returned. A new format is
	 * built on each call.
	 */
	public float getMaxrefvalue() {
		NumberFormat f2 = new DecimalFormat("#.#", new DecimalFormatSymbols(
				new Locale("pt_BR")));
		try {
			return f2.parse(String.valueOf(maxrefvalue)).floatValue();
		} catch (Exception e) {
			return maxrefvalue;
		}

	}

	/**
	 * Same text round trip as getMaxrefvalue, applied to the minimum, with the same fallback to
	 * the raw field.
	 */
	public float getMinrefvalue() {
		NumberFormat f2 = new DecimalFormat("#.#", new DecimalFormatSymbols(
				new Locale("pt_BR")));
		try {
			return f2.parse(String.valueOf(minrefvalue)).floatValue();
		} catch (Exception e) {
			return minrefvalue;
		}
	}

	public String getName() {
		return name;
	}

	public int getOrder() {
		return order;
	}

	public String getReference() {
		return reference;
	}

	public HistoryResult[] getResultList() {
		return resultList;
	}

	public void setMaxrefvalue(float maxrefvalue) {
		this.maxrefvalue = maxrefvalue;
	}

	public void setMinrefvalue(float minrefvalue) {
		this.minrefvalue = minrefvalue;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public void setResultList(HistoryResult[] resultList) {
		this.resultList = resultList;
	}

}
