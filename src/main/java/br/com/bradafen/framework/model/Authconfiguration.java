package br.com.bradafen.framework.model;

import java.io.Serializable;

/**
 * Texts of a company's login screen.
 */
public class Authconfiguration implements Serializable {

	private String title;
	private String text;
	private String titleNavigationBar;
	private Button button;

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getTitleNavigationBar() {
		return titleNavigationBar;
	}

	public Button getButton() {
		return button;
	}
}
