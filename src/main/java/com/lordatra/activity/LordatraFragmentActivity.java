package com.lordatra.activity;

import androidx.fragment.app.FragmentActivity;

import com.lordatra.smi.dmicus;

/**
 * FragmentActivity that notifies dmicus when it is paused and resumed.
 */
public class LordatraFragmentActivity extends FragmentActivity {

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
