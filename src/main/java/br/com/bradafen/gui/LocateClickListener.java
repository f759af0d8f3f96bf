/*
 * Handles the locate button: without a location permission it asks for one with code 2, and a
 * grant then calls requestLocation; with GPS off it shows the GPS dialog; otherwise it locates
 * now.
 */
package br.com.bradafen.gui;

import android.view.View;

import location.LocationSettingsChecker;

public final class LocateClickListener implements View.OnClickListener {
    private final LocationActivity owner;

    @Override
    public final void onClick(View view) {
        if (owner.hasLocationPermission()) {
            if (LocationSettingsChecker.isGpsEnabled(owner.activity)) {
                owner.requestLocation();
            } else {
                owner.showGpsDialog();
            }
        } else {
            owner.requestLocationPermission(2);
        }
    }

    public LocateClickListener(LocationActivity owner) {
        this.owner = owner;
    }
}
