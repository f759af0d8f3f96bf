/*
 * Toggles the title view as the search text changes: it is visible while any text is present and
 * INVISIBLE when the text is empty. INVISIBLE, unlike GONE, keeps the view's layout space, so
 * surrounding views do not shift as the title appears and disappears.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import br.com.bradafen.gui.ListaOffLineFormsActivity_;
import br.com.bradafen.gui.ListaOffLineFormsActivity;

public final class OffLineFormsSearchWatcher implements TextWatcher {
public final ListaOffLineFormsActivity activity;

@Override
public void beforeTextChanged(CharSequence s, int start, int count, int after) {

}

@Override
public void onTextChanged(CharSequence s, int start, int before, int count) {
	if (s.length() > 0) {
		activity.titleView.setVisibility(View.VISIBLE);
	} else {
		activity.titleView.setVisibility(View.INVISIBLE);
	}
}

public OffLineFormsSearchWatcher(ListaOffLineFormsActivity_ listaOffLineFormsActivity_) {
	activity = listaOffLineFormsActivity_;
}

@Override
public void afterTextChanged(Editable s) {
	
}
}
