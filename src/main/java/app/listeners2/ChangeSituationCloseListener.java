/*
 * Click handler that closes the situation-change screen by finishing its activity, without setting
 * a result or touching other activity state first.
 */
package app.listeners2;

import android.view.View;

import br.com.bradafen.gui.ChangeSituationActivity;
import br.com.bradafen.gui.ChangeSituationctivity_;

public final class ChangeSituationCloseListener implements View.OnClickListener {
    public final ChangeSituationActivity activity;

	public ChangeSituationCloseListener(ChangeSituationctivity_ changeSituationctivity_) {
		this.activity = changeSituationctivity_;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
		
	}

}
