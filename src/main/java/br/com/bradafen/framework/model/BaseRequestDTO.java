/*
 * Request payload adding five string fields, including paging and a date range, to RequestDTO.
 */
package br.com.bradafen.framework.model;

public class BaseRequestDTO extends RequestDTO{

	private static final long serialVersionUID = -5217658489510765315L;

	public String numPagina;
	public String numPassagem;
	public String numProntuario;
	public String dtInicial;
	public String dtFinal;
	
}
