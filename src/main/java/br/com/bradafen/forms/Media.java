package br.com.bradafen.forms;

import java.io.Serializable;

/**
 * Mídia (tipo e nome do arquivo) marcada para remoção do formulário.
 */
public class Media implements Serializable {

	private String type;

	private String name;

	public Media(String type, String name) {
		this.type = type;
		this.name = name;
	}
}
