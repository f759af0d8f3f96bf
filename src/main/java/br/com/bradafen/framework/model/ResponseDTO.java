/*
 * Abstract response base adding a return item, message, security flag, page total, fields to clear
 * and actions to RequestDTO.
 */
package br.com.bradafen.framework.model;

import br.com.bradafen.model.ws.contents.ActionDTO;

import java.util.ArrayList;

public abstract class ResponseDTO extends RequestDTO{

	private static final long serialVersionUID = 837904528086460366L;
	
	public ItemDTO Retorno;
	public String message;
	public boolean isSecurity;
	public long NumPaginaTotal;
	public ArrayList<String> fieldsToClear;

	public ActionDTO[] actions;
	
	/**
	 * True only for a ResponseDTO whose message is non-null and non-empty, so whitespace counts as
	 * text. Any other object, including null, gives false.
	 */
	public static boolean hasMessageText(Object object){
		if(object instanceof ResponseDTO){
			ResponseDTO dto = (ResponseDTO)object;
			return (dto.message != null && !"".equals(dto.message)); 
		}
		
		return false;
	}
}
