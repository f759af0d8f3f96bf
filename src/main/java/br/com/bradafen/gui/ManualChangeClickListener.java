/*
 * Opens the Places search when GPS is on and the sub-form allows manual change, shows the
 * enable-GPS dialog when GPS is off, and otherwise does nothing.
 */
package br.com.bradafen.gui;

import android.view.View;

import location.LocationSettingsChecker;

public final class ManualChangeClickListener implements View.OnClickListener {
    private final LocationActivity owner;

    @Override
    public final void onClick(View view) {
        if (LocationSettingsChecker.isGpsEnabled(owner.activity)) {
            if (owner.subForm.isAllowManualChange()) {
                owner.startAutocomplete();
            }
        } else {
            owner.showGpsDialog();
        }
    }

    public ManualChangeClickListener(LocationActivity owner) {
        this.owner = owner;
    }
}
