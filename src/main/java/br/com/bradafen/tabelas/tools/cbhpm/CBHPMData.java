/*
 * Holds one CBHPM procedure's code, description and porte-related values, filled either from a
 * cursor row or from explicit strings. The getters replace null or empty values with defaults and
 * format the code. toGenericResponseDTO then builds display groups from those getters, so the
 * defaults and formatting show up in the output.
 */
package br.com.bradafen.tabelas.tools.cbhpm;

import android.database.Cursor;

import br.com.bradafen.framework.model.GenericItem;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.model.GrupoDTO;
import br.com.bradafen.tabelas.tools.ToolsData;

import java.util.ArrayList;

public class CBHPMData extends ToolsData {

	private static final long serialVersionUID = -3448431226850708933L;
	/**
	 * Raw strings as read in; the getters below apply the defaults.
	 */
	private String percPorte;
	private String porte;
	/**
	 * Set only by the string overload of fillObject, never by the cursor overload.
	 */
	public String valorPorte;
	private String custoOperacional;
	private String porteAnestesico;
	public String valorPorteAnestesico;
	private String numAuxiliares;
	private String filmes;
	private String incidencia;

	/**
	 * Builds two groups: an unnamed one holding the formatted code and the description, and a
	 * "Propriedades" one holding six items. The cost is prefixed with "R$ ". percPorte and the two
	 * valor fields are not shown.
	 */
	public GenericResponseDTO toGenericResponseDTO() {
		GenericResponseDTO resultado = new GenericResponseDTO();
		resultado.Grupos = new ArrayList<GrupoDTO>();

		GrupoDTO grupo = new GrupoDTO();
		grupo.NomeGrupo = "";
		grupo.Itens = new ArrayList<GenericItem>();
		grupo.Itens.add(new GenericItem("Código", getCodigo()));
		grupo.Itens.add(new GenericItem("Procedimento", getDescricao()));
		resultado.Grupos.add(grupo);
		grupo = new GrupoDTO();
		grupo.NomeGrupo = "Propriedades";
		grupo.Itens = new ArrayList<GenericItem>();
		grupo.Itens.add(new GenericItem("Porte", getPorte()));
		grupo.Itens.add(new GenericItem("Custo Op.", "R$ " + getCustoOperacional()));
		grupo.Itens.add(new GenericItem("Número de Aux.", getNumAuxiliares()));
		grupo.Itens.add(new GenericItem("Porte Anest.", getPorteAnestesico()));
		grupo.Itens.add(new GenericItem("Filme", getFilmes()));
		grupo.Itens.add(new GenericItem("Incidência", getIncidencia()));
		resultado.Grupos.add(grupo);
		return resultado;
	}
	
	public static String formatarString(String codigo){
		if (codigo == null) return "";
		return codigo.substring(0, 1)	
			.concat(".")
			.concat(codigo.substring(1, 3))
			.concat(".")
			.concat(codigo.substring(3, 5))
			.concat(".")
			.concat(codigo.substring(5, 7))
			.concat("-")
			.concat(codigo.substring(7, 8));
	}

	private void setValorPorte(String valor) {
		this.valorPorte = valor;
	}

	private void setValorPorteAnestesico(String valor) {
		this.valorPorteAnestesico = valor;
	}

	/**
	 * Compares the raw stored codes, not the formatted ones. A non-CBHPMData argument throws
	 * ClassCastException, and a null argument throws NullPointerException.
	 */
	public boolean equals(Object paramObject) {
		CBHPMData outroObjeto = (CBHPMData) paramObject;
		return this.codigo.equals(outroObjeto.codigo);
	}

	/**
	 * Reads fixed column positions, so the query's column order must match. Columns 0, 1 and 4 are
	 * skipped, and the valor fields keep their previous values.
	 */
	public void fillObject(Cursor cursor) {
		setCodigo(cursor.getString(2));
		setDescricao(cursor.getString(3));
		setPorte(cursor.getString(5));
		setPercPorte(cursor.getString(6));
		setCustoOperacional(cursor.getString(7));
		setPorteAnestesico(cursor.getString(8));
		setNumAuxiliares(cursor.getString(9));
		setFilmes(cursor.getString(10));
		setIncidencia(cursor.getString(11));
	}

	/**
	 * Also sets both valor fields, while filmes and incidencia keep whatever values they already
	 * had.
	 */
	public void fillObject(String codigo, String descricao, String percPorte, String porte, String valorPorte, String custoOperacional, String porteAnestesico, String valorPorteAnestesico, String numAuxiliares) {
		setCodigo(codigo);
		setDescricao(descricao);
		setPorte(porte);
		setPercPorte(percPorte);
		setCustoOperacional(custoOperacional);
		setPorteAnestesico(porteAnestesico);
		setNumAuxiliares(numAuxiliares);
		setValorPorte(valorPorte);
		setValorPorteAnestesico(valorPorteAnestesico);
	}

	/**
	 * Formatting happens on every read; the stored code stays raw, which is what equals compares.
	 */
	public String getCodigo() {
		return formatarString(super.getCodigo());
	}

	public String getCustoOperacional() {
		// A missing cost becomes "0,000"; the other numeric getters default to "0", except
		// percPorte, which defaults to "1".
		return (this.custoOperacional == null || this.custoOperacional.isEmpty()) ? "0,000" : this.custoOperacional;
	}

	public String getFilmes() {
		return (this.filmes == null || this.filmes.isEmpty()) ? "0" : this.filmes;
	}

	public String getIncidencia() {
		return (this.incidencia == null || this.incidencia.isEmpty()) ? "0" : this.incidencia;
	}

	public String getNumAuxiliares() {
		return (this.numAuxiliares == null || this.numAuxiliares.isEmpty()) ? "0" : this.numAuxiliares;
	}

	public String getPercPorte() {
		return (this.percPorte == null || this.percPorte.isEmpty()) ? "1" : this.percPorte;
	}

	public String getPorte() {
		return (this.porte == null || this.porte.isEmpty()) ? "0" : this.porte;
	}

	public String getPorteAnestesico() {
		return (this.porteAnestesico == null || this.porteAnestesico.isEmpty()) ? "0" : this.porteAnestesico;
	}

	/**
	 * No default is applied here, so this can return null.
	 */
	public String getValorPorte() {
		return this.valorPorte;
	}

	public String getValorPorteAnestesico() {
		return this.valorPorteAnestesico;
	}

	public void setCustoOperacional(String paramString) {
		this.custoOperacional = paramString;
	}

	public void setFilmes(String paramString) {
		this.filmes = paramString;
	}

	public void setIncidencia(String paramString) {
		this.incidencia = paramString;
	}

	public void setNumAuxiliares(String paramString) {
		this.numAuxiliares = paramString;
	}

	public void setPercPorte(String paramString) {
		this.percPorte = paramString;
	}

	public void setPorte(String paramString) {
		this.porte = paramString;
	}

	public void setPorteAnestesico(String paramString) {
		this.porteAnestesico = paramString;
	}
}
