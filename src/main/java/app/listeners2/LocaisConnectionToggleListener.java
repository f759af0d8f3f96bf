/*
 * When the compound button changes while messageUtils reports no internet connection, asks the
 * activity to refreshPushState. With a connection, the change is left as it is.
 */
package app.listeners2;

import android.widget.CompoundButton;

import br.com.bradafen.gui.LocaisConfiguracaoActivity;
import br.com.bradafen.gui.LocaisConfiguracaoActivity_;

public final class LocaisConnectionToggleListener implements CompoundButton.OnCheckedChangeListener {
public final LocaisConfiguracaoActivity activity;

@Override
public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	
	if(!activity.messageUtils.hasInternetConnection()) {
		activity.refreshPushState();
	}
}

public LocaisConnectionToggleListener(LocaisConfiguracaoActivity_ activity) {
	this.activity = activity;
}}
