package br.com.bradafen.forms.ws;

import android.content.Intent;

/**
 * Tela do formulário que abre outra tela para um campo e devolve o resultado a ele.
 */
public interface FormViewsCallback {

	void startActvForResult(Intent intent, ActivityResultTarget target);
}
