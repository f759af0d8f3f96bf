package br.com.bradafen.tabelas.tools.cid10;

import android.database.Cursor;

import br.com.bradafen.framework.model.GenericItem;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.model.GrupoDTO;
import br.com.bradafen.tabelas.tools.ToolsData;

import java.util.ArrayList;

/**
 * A CID-10 subcategory, read from its detail row (id, code, description).
 */
public class Cid10Data extends ToolsData {

	private static final long serialVersionUID = 3307462911758102315L;

	@Override
	public void fillObject(Cursor cursor) {
		setId(cursor.getString(0));
		setCodigo(cursor.getString(1));
		setDescricao(cursor.getString(2));
	}

	@Override
	public GenericResponseDTO toGenericResponseDTO() {
		GenericResponseDTO response = new GenericResponseDTO();
		response.Grupos = new ArrayList<GrupoDTO>();

		GrupoDTO grupo = new GrupoDTO();
		grupo.NomeGrupo = "";
		grupo.Itens = new ArrayList<GenericItem>();
		grupo.Itens.add(new GenericItem("Código", getCodigo()));
		grupo.Itens.add(new GenericItem("Descrição", getDescricao()));
		response.Grupos.add(grupo);

		return response;
	}
}
