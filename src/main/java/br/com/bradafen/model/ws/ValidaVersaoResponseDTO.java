/*
 * Holds the version-check reply as public fields added to the ResponseDTO base.
 */
package br.com.bradafen.model.ws;

import br.com.bradafen.framework.model.ResponseDTO;

public class ValidaVersaoResponseDTO extends ResponseDTO {
    public int id;
    public String appId;
    public String plataform;
    public String version;
    public boolean updateRequired;
}
