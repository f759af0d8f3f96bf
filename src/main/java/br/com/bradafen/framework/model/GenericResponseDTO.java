/*
 * Response grouping items. getValue returns V of the first item whose K equals the key ignoring
 * case or starts with it, else "".
 */
package br.com.bradafen.framework.model;

import java.util.List;

public class GenericResponseDTO extends ResponseDTO {

	private static final long serialVersionUID = -1879065653726122668L;

	public List<GrupoDTO> Grupos;
	
	public String getValue(String key){
		for(GrupoDTO grupo: Grupos){
			for(GenericItem item: grupo.Itens){
				if(item.K.equalsIgnoreCase(key) || item.K.startsWith(key)){
					return item.V;
				}
			}
		}
		return "";
	}
}
