/*
 * Patient record that ORMLite stores keyed by NumProntuario. Foto and favorito have no
 * @DatabaseField, so they exist only in memory.
 */
package br.com.bradafen.model;

import br.com.bradafen.FrameworkApp;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class PacienteDTO implements Serializable {

	private static final long serialVersionUID = 3597535661915674428L;
	@DatabaseField(id = true)
	public String NumProntuario;
	@DatabaseField
	public String IdPacienteLogado;
	@DatabaseField
	public String Nome;
	@DatabaseField
	public String Idade;
	@DatabaseField
	public String Sexo;
	@DatabaseField
	public String Convenio;
	public String Foto;
	private boolean favorito;

	
	/**
	 * Copies the persisted fields, but IdPacienteLogado comes from FrameworkApp.getCurrentUserId()
	 * instead of this object. Foto and favorito stay null and false.
	 */
	public PacienteDTO copy() {
		PacienteDTO dtp = new PacienteDTO();
		dtp.Convenio = this.Convenio;
		dtp.NumProntuario = this.NumProntuario;
		dtp.IdPacienteLogado = FrameworkApp.getCurrentUserId();
		dtp.Idade = this.Idade;
		dtp.Nome = this.Nome;
		dtp.Sexo = this.Sexo;
		return dtp;
	}
	
	/**
	 * Retorna o sexo como inteiro: 0 para "M", 1 para os demais valores.
	 * @return
	 */
	public int getSexo() {
		// Because the comparison ignores case, "m" also gives 0, while "F" or "" give 1. A null
		// Sexo throws NullPointerException.
		return this.Sexo.equalsIgnoreCase("M") ? 0 : 1;
	}
	
	/**
	 * Always returns an empty string.
	 */
	public String getTime() {
		return "";
	};

	public boolean isFavorito() {
		return favorito;
	}

	public void setFavorito(boolean favorito) {
		this.favorito = favorito;
	}
}
