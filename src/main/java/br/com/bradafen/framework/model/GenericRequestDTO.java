/*
 * Base request extended with a list of GenericItem entries.
 */
package br.com.bradafen.framework.model;

import java.util.List;

public class GenericRequestDTO extends BaseRequestDTO {

	private static final long serialVersionUID = 6063802229723027138L;

	public List<GenericItem> Itens;

}
