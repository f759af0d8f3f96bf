package br.com.bradafen.forms.ws;

import android.content.Intent;

/**
 * Campo que recebe o resultado da tela que ele abriu (câmera, assinatura, subformulário...).
 */
public interface ActivityResultTarget {

	void actvResult(Intent data);
}
