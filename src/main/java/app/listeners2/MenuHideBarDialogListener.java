/*
 * Dialog button handler that turns the hide-menu-bar mode off. It shows the secondary frame, hides
 * the root view, re-enables the pager and its swiping, and saves the disabled setting to
 * preferences. Every button gets the same handling, because which is not checked.
 */
package app.listeners2;

import android.content.DialogInterface;
import android.view.View;

import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.NewMenuPrincipalActivity_;

public final class MenuHideBarDialogListener implements DialogInterface.OnClickListener {
public final NewMenuPrincipalActivity activity;

@Override
public void onClick(DialogInterface dialog, int which) 
{
	activity.secondaryFrame.setVisibility(View.VISIBLE);
	activity.rootView.setVisibility(View.GONE);
	activity.pager.setEnabled(true);
	
	// reverte a chave
	activity.pager.swipeLocked = false;
	activity.prefs.setHideMenuBarActive(false);
}

public MenuHideBarDialogListener(NewMenuPrincipalActivity_ activity) {
	this.activity = activity;
}}
