package br.com.bradafen.forms;

import java.io.Serializable;

/**
 * Opção de um campo de seleção (definição do formulário ou lista vinda do servidor).
 */
public class Option implements Serializable {

	private String id;

	private String text;

	private String value;

	private String icon;

	private boolean checked;

	/**
	 * Position in the list the option was picked from; set on the client only.
	 */
	private int indexOnList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getIcon() {
		return icon;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setIndexOnList(int indexOnList) {
		this.indexOnList = indexOnList;
	}
}
