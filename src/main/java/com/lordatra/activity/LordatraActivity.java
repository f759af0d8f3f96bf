package com.lordatra.activity;

import android.app.Activity;

import com.lordatra.smi.dmicus;

public class LordatraActivity extends Activity {

	@Override
	public void onPause() {
		super.onPause();
		dmicus.getInstance().setEnabled(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		dmicus.getInstance().setEnabled(true);
	}
}
