package br.com.bradafen.forms.services;

import android.app.Activity;

import br.com.bradafen.forms.ws.FormDinamicoDTO;

/**
 * Quem envia as respostas de um formulário confirmado.
 */
public interface FormRetornoInterface {

	void enviarForm(FormDinamicoDTO form, String serviceId, Activity activity, boolean isEdit, String modulo, boolean isRascunho);
}
