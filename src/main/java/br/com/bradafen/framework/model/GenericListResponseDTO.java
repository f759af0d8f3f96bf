/*
 * Response carrying a list of GenericListItem rows in Itens.
 */
package br.com.bradafen.framework.model;

import java.util.List;

public class GenericListResponseDTO extends ResponseDTO {

	private static final long serialVersionUID = 6063802229723027138L;

	public List<GenericListItem> Itens;

}
