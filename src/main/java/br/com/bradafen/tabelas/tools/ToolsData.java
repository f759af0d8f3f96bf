/*
 * Base record for rows of the reference tables, stored through ORMLite with a generated key, code,
 * description, doctor id and area columns. It also has favourite and selection flags kept only in
 * memory. Subclasses override fillObject to read a Cursor row and toGenericResponseDTO to build
 * the detail response; here the first does nothing and the second returns null.
 */
package br.com.bradafen.tabelas.tools;

import android.database.Cursor;

import br.com.bradafen.framework.model.GenericResponseDTO;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class ToolsData implements Serializable{

	private static final long serialVersionUID = -6686253075818567387L;
	
	/**
	 * ORMLite assigns this key when the row is created. copy leaves it at 0, so a saved copy is
	 * treated as a new row.
	 */
	@DatabaseField(generatedId = true)
	private long IdBanco;
	@DatabaseField
	public String id;
	@DatabaseField
	public String codigo;
	@DatabaseField
	public String descricao;
	@DatabaseField
	public String IdMedicoLogado;
	@DatabaseField
	public String Area;
	
	/**
	 * These two flags have no DatabaseField, so they are never written to the table.
	 */
	private boolean favorito;
	private boolean selecionado;
	
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	public String getCodigo() {
		return codigo;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setFavorito(boolean favorito) {
		this.favorito = favorito;
	}
	public boolean isFavorito() {
		return favorito;
	}
	public void setSelecionado(boolean selecionado) {
		this.selecionado = selecionado;
	}
	public boolean isSelecionado(){
		return selecionado;
	}
	public String getTime(){
		return null;
	}

	public void fillObject(Cursor cursor){

	}

	/**
	 * Copies the stored columns but puts the given value in IdMedicoLogado. The flags start false,
	 * and the result is a plain ToolsData even when called on a subclass. It reads the fields
	 * directly, so overridden getters such as AMBData's formatted code are bypassed.
	 */
	public ToolsData copy(String id){
		
		ToolsData tData = new ToolsData();
		
		tData.id = this.id;
		tData.codigo = this.codigo;
		tData.descricao = this.descricao;
		tData.IdMedicoLogado = id;
		tData.Area = this.Area;
		
		return tData;
		
	}
	
	public GenericResponseDTO toGenericResponseDTO(){
		
		return null;
		
	}
	@Override
	public boolean equals(Object other) {
		// Records are equal when their id strings match, whatever the other columns hold.
		if(other instanceof ToolsData){
			return ((ToolsData)other).id.equals(this.id);
		}else{
			return super.equals(other);
		}
	}
	
}
