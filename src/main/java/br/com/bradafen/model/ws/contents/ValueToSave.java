package br.com.bradafen.model.ws.contents;

import java.io.Serializable;

/**
 * A key and value an action stores on the device when it runs.
 */
public class ValueToSave implements Serializable {

	private String key;
	private String value;

	public ValueToSave(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
