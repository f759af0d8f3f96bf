/*
 * Detail record for one AMB procedure. fillObject fills it either from a Cursor row or from three
 * plain values. Getters return display text: the code is reformatted, missing counts become "0",
 * and money fields become "R$" strings with two decimals. toGenericResponseDTO puts those getter
 * values into three groups for the detail screen.
 */
package br.com.bradafen.tabelas.tools.amb;

import android.database.Cursor;

import br.com.bradafen.framework.model.GenericItem;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.model.GrupoDTO;
import br.com.bradafen.tabelas.tools.ToolsData;

import java.math.BigDecimal;
import java.util.ArrayList;

public class AMBData extends ToolsData{
	
	public String valor;
	private String filmes;
	private String numAuxiliares;
	private String incidencia;
	private String porteAnestesico;
	private String custoOperacional;
	private String valorTotal;
	
	@Override
	public void fillObject(Cursor cursor) {
		
		// Reads fixed column positions 2, 3 and 5 to 11. Positions 0, 1 and 4 are skipped, so the
		// query must return its columns in this order.
		setCodigo(cursor.getString(2));
		setDescricao(cursor.getString(3));
		
		setValor(cursor.getString(9));
		setValorTotal(cursor.getString(11));
		setCustoOperacional(cursor.getString(10));
		setPorteAnestesico(cursor.getString(8));
		setNumAuxiliares(cursor.getString(6));
		setFilmes(cursor.getString(5));
		setIncidencia(cursor.getString(7));
		
	}
	
	public void fillObject(String codigo, String descricao, String valor)
	{
		setCodigo(codigo);
		setDescricao(descricao);
		setValor(valor);
	}
	
	/**
	 * Reads Brazilian notation: "1.234,5" becomes "1234,5", then "1234.5", is rounded half-up to
	 * "1234.50", and returns "R$ 1234,50". An empty string comes back unchanged. Text that
	 * BigDecimal cannot parse throws NumberFormatException.
	 */
	private String valorMonetarioFormatado (String valor){

		//Definir padrão monetário
		String valorM = "";
		if (valor != null && !valor.isEmpty()) {
			valor = valor.replace(".", "");
			BigDecimal vMonetario;
			vMonetario = new BigDecimal(valor.replace(",", "."));
			vMonetario = vMonetario.setScale(2, BigDecimal.ROUND_HALF_UP);
			valorM = "R$ " + vMonetario.toString().replace(".", ",");
		} else {
			valorM = valor;
		}
		return valorM;

	}
	
	/**
	 * Este método formatará a exibição do código, referido às AMBS
	 * @param amb
	 * @return
	 */
	public static String formatarString(String amb){
		// "12345678" becomes "12.34.567-8", and characters after the eighth are dropped. Input
		// shorter than eight characters makes substring throw StringIndexOutOfBoundsException.
		if (amb == null) return "";
		else{
			return amb.substring(0, 2) + ".".concat(amb.substring(2,4).concat(".").concat(amb.substring(4,7).concat("-").concat(amb.substring(7,8))));
		}
	}
	
	
	@Override
	public boolean equals(Object o) {
		// Compares the raw codigo field, not the formatted getter value.
		if (((AMBData)o).codigo.equals(this.codigo)) {
			return true;
		}else {
			return false;
		}
	}
	
	public void setValor(String valor) {
		this.valor = valor;
	}
	public String getValor() {
		// A null value is treated as "0", so the result is "R$ 0,00".
		return valorMonetarioFormatado(this.valor==null?"0":this.valor);
	}
	public void setFilmes(String filmes) {
		this.filmes = filmes;
	}
	
	public String getFilmes() {
		// This getter and the next three return the stored text as it is, or "0" when it is null.
		return this.filmes==null?"0":this.filmes;
	}
	public void setNumAuxiliares(String numAuxiliares) {
		this.numAuxiliares = numAuxiliares;
	}
	public String getNumAuxiliares() {
		return this.numAuxiliares==null?"0":this.numAuxiliares;
	}
	public void setIncidencia(String incidencia) {
		this.incidencia = incidencia;
	}
	public String getIncidencia() {
		return this.incidencia==null?"0":this.incidencia;
	}
	public void setPorteAnestesico(String porteAnestesico) {
		this.porteAnestesico = porteAnestesico;
	}
	public String getPorteAnestesico() {
		return this.porteAnestesico==null?"0":this.porteAnestesico;
	}
	public void setCustoOperacional(String custoOperacional) {
		this.custoOperacional = custoOperacional;
	}
	public String getCustoOperacional() {
		return valorMonetarioFormatado(this.custoOperacional==null?"0":this.custoOperacional);
	}
	public void setValorTotal(String valorTotal) {
		this.valorTotal = valorTotal;
	}
	public String getValorTotal() {
		return valorMonetarioFormatado(this.valorTotal==null?"0":this.valorTotal);
	}
	
	@Override
	public String getCodigo() {
		// Formats the stored code with formatarString, so a null code becomes an empty string.
		return formatarString(super.getCodigo());
	}
	
	@Override
	public GenericResponseDTO toGenericResponseDTO() {
		
		// The first group, with no name, holds code and description. "Propriedades" holds the four
		// count fields, and the third group, also with no name, holds the three money values, all
		// taken from the getters.
		GenericResponseDTO response = new GenericResponseDTO();
		
		response.Grupos = new ArrayList<GrupoDTO>();
		
		GrupoDTO g1 = new GrupoDTO();
		
		g1.NomeGrupo= "";
		g1.Itens = new ArrayList<GenericItem>();
		g1.Itens.add(new GenericItem("Código", this.getCodigo()));
		g1.Itens.add(new GenericItem("Procedimento", this.getDescricao()));
		
		response.Grupos.add(g1);
		
		GrupoDTO g2 = new GrupoDTO();
		
		g2.NomeGrupo = "Propriedades";
		g2.Itens = new ArrayList<GenericItem>();
		g2.Itens.add(new GenericItem("Filmes (m²)", this.getFilmes()));
		g2.Itens.add(new GenericItem("Número de Aux.", this.getNumAuxiliares()));
		g2.Itens.add(new GenericItem("Incidência", this.getIncidencia()));
		g2.Itens.add(new GenericItem("Porte Anest.", this.getPorteAnestesico()));
		
		response.Grupos.add(g2);
		
		GrupoDTO g3 = new GrupoDTO();
		
		g3.NomeGrupo = "";
		g3.Itens = new ArrayList<GenericItem>();
		g3.Itens.add(new GenericItem("Valor (CH)", this.getValor()));
		g3.Itens.add(new GenericItem("Custo Op. (CH)", this.getCustoOperacional()));
		g3.Itens.add(new GenericItem("Valor Total (CH)", this.getValorTotal()));
		
		response.Grupos.add(g3);
		
		return response;
		
	}
	
}
