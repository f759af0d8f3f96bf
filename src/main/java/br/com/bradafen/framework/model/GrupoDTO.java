package br.com.bradafen.framework.model;

import java.io.Serializable;
import java.util.List;

public class GrupoDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	public String NomeGrupo;
	public List<GenericItem> Itens;

	public GrupoDTO() {
	}
}
