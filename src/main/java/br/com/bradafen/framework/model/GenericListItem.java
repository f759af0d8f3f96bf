/*
 * ORMLite table row and serializable list item. The primary key column is read through getIdBanco
 * (useGetSet), which returns Id + Area, so the same Id in two areas gives two rows. Acoes and
 * Dados are stored as serialized values. isSelected and favorito are not table columns.
 */
package br.com.bradafen.framework.model;

import br.com.bradafen.FrameworkApp;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable
public class GenericListItem implements Serializable {

	private static final long serialVersionUID = -3575455452228184575L;
	
	@DatabaseField (id = true, useGetSet = true)
	private String IdBanco;
	@DatabaseField (dataType = DataType.SERIALIZABLE)
	public ArrayList<GenericItem> Acoes;
	@DatabaseField
	public String Id;
	@DatabaseField (dataType = DataType.SERIALIZABLE)
	public ArrayList<String> Dados;
	@DatabaseField
	public String Grupos;
	@DatabaseField
	public String IdPacienteLogado;
	@DatabaseField
	public String Area;
	
	private boolean isSelected;
	private boolean favorito;
	
	public GenericListItem(){}
	
	public String getIdBanco(){
		// Ignores the value stored by setIdBanco. For example, Id "12" with Area "X" yields "12X",
		// and a null Area yields "12null".
		return (Id + Area);
	}
	
	public void setIdBanco(String id){
		IdBanco = id;
	}
	
	public boolean isSelected(){
		return isSelected;
	}
	
	public void setSelected(boolean flag) {
		isSelected = flag;
	}
	
	public boolean isFavorito(){
		return favorito;
	}
	
	public void setFavorito(boolean favorito){
		this.favorito = favorito;
	}
	
	public String getTime(){
		// The base item has no time text; the recent-item subclass overrides this.
		return "";
	}
	
	/**
	 * Shares the Acoes and Dados list references instead of copying them. It assigns the current
	 * user and leaves the selection and favorite flags at false.
	 */
	public GenericListItem copy(){
		GenericListItem copy = new GenericListItem();
		copy.Id = Id;
		copy.Acoes = Acoes;
		copy.Dados = Dados;
		copy.Grupos = Grupos;
		copy.IdPacienteLogado = FrameworkApp.getCurrentUserId();
		copy.Area = Area;
		
		return copy;
	}
}
