/*
 * Holds one public boolean result, read and written directly as a field with no accessors.
 */
package br.com.bradafen.model.ws;

public class FormDeleteResponseDTO {

    public boolean valor;

}
