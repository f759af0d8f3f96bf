/*
 * Confirms deletion of one stored offline form. On the positive button, it deletes the stored
 * record by its parameter hash, the current user's id and the company id. Only then does it drop
 * the entry from the activity's list and rebuild the adapter. The position is captured when the
 * listener is built, so the list must not change between then and the click. A false result or any
 * exception during deletion shows an error toast and leaves the list untouched.
 */
package app.listeners2;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.services.FormDinamicoEmbarcadoAnswersRealm;
import br.com.bradafen.gui.ListaOffLineFormsActivity;
import br.com.bradafen.model.ws.DadosUsuarioResponseDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import io.realm.u_2;

public final class OffLineFormDeleteListener implements DialogInterface.OnClickListener {
public final ListaOffLineFormsActivity activity;
public final int position;

@Override
public void onClick(DialogInterface dialog, int which) {
	// Other buttons do nothing, so the dialog simply closes.
	if(which == DialogInterface.BUTTON_POSITIVE) {
		FormDinamicoEmbarcadoAnswersRealm form = activity.forms.get(position);
		
		if(form != null) {
			// The hash is the key passed to deleteById, alongside the user and company ids.
			String hash = form.realmGet$hashFormParameters();
			boolean deleted;
			try {
				new FormDinamicoEmbarcadoAnswersRealm();
				u_2 realm = FrameworkApp.getRealm(activity);
				DadosUsuarioResponseDTO user = null;
				try {
					user = FrameworkApp.currentUser;
				} catch (Exception e) {}
				deleted = FormDinamicoEmbarcadoAnswersRealm.deleteById(realm, hash, user.getUserId(), activity.company.getId());
			} catch (Exception e) {
				e.printStackTrace();
				deleted = false;
			}
			
			if(deleted) {
				// The in-memory entry is removed only after storage deletion succeeded, which
				// keeps the list and the stored forms in step.
				activity.forms.remove(position);
				activity.setupAdapter();
				
				// Removing the last form shows the empty message. Any remaining form keeps it
				// hidden.
				if(activity.forms != null && activity.forms.size() == 0) {
					activity.emptyMessage.setVisibility(View.VISIBLE);
				} else {
					activity.emptyMessage.setVisibility(View.GONE);
				}
			} else {
				Toast.makeText(activity, activity.getString(R.string.msg_erro_remove_form), Toast.LENGTH_SHORT).show();
			}
		}
	}
}

public OffLineFormDeleteListener(ListaOffLineFormsActivity activity, int position){
	this.activity = activity;
	this.position = position;
}}
