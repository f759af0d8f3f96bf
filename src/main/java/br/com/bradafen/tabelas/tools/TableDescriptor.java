package br.com.bradafen.tabelas.tools;

import java.io.Serializable;

/**
 * Which table, filter and column positions one browse level (or a detail lookup) reads. An index
 * of -1 means the row has no such column. Subclasses override getColumns and getOrderBy; the
 * defaults select every column (so positions follow the table) in table order.
 */
public class TableDescriptor implements Serializable {

	private static final long serialVersionUID = 2190384519722384150L;

	public String nomeTabela;
	public int indexID;
	public int indexCodigo;
	public int indexDescricao;
	public String clausulaWhere;

	public TableDescriptor(String nomeTabela, int indexID, int indexCodigo, int indexDescricao, String clausulaWhere) {
		this.nomeTabela = nomeTabela;
		this.indexID = indexID;
		this.indexCodigo = indexCodigo;
		this.indexDescricao = indexDescricao;
		this.clausulaWhere = clausulaWhere;
	}

	public String[] getColumns() {
		return null;
	}

	public String getOrderBy() {
		return null;
	}

}
