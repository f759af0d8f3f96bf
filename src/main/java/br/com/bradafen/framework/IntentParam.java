package br.com.bradafen.framework;

import java.io.Serializable;

/**
 * One extra (name and value) handed to the screen being opened.
 */
public class IntentParam {

	private final String name;
	private final Serializable value;

	public IntentParam(String name, Serializable value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Serializable getValue() {
		return value;
	}
}
