/*
 * Receives a check-in broadcast and reloads the menu activity's locales for the given company id.
 * It then starts the form screen for result from that activity, passing the form id, the current
 * company, the check-in value and the form parameters.
 */
package br.com.bradafen.gui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class CheckinReceiver extends BroadcastReceiver {
	public final NewMenuPrincipalActivity menuActivity;

	@Override
	@SuppressLint("NewApi")
	public final void onReceive(Context context, Intent intent) {
		try {
			String extra = intent.getStringExtra("appCompanyId");
			this.menuActivity.loadLocales(0, extra);
			extra = intent.getStringExtra("checkin");
			String formId = intent.getStringExtra("formId");
			String formParameters = intent.getStringExtra("formParameters");
			NewMenuPrincipalActivity activity = this.menuActivity;
			LoadFormActivity_.LoadFormActivityIntentBuilder builder = LoadFormActivity_.newIntentBuilder(activity).withFormId(formId).withCompanyInfo(NewMenuPrincipalActivity.currentCompany).withCheckin(extra);
			// Request code 576 identifies this launch when the result comes back to the menu
			// activity.
			builder.withFormParameters(formParameters).startForResult(576);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public CheckinReceiver(NewMenuPrincipalActivity_ activity) {
		super();
		this.menuActivity = activity;
	}
}
