package br.com.bradafen.framework.model;

import java.io.Serializable;

/**
 * Button settings sent by the server (label and visibility), not an android widget.
 */
public class Button implements Serializable {

	private String text;
	private boolean visible;

	public String getText() {
		return text;
	}

	public boolean isVisible() {
		return visible;
	}
}
