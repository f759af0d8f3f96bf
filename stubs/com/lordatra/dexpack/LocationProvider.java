// Stand-in for the bundled mobile-data SDK's LocationProvider (absent from this source): the last known location from Android's LocationManager.
package com.lordatra.dexpack;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public final class LocationProvider {
    private LocationProvider() {
    }

    public static LocationFix getLastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best == null ? null : new LocationFix(best.getLatitude(), best.getLongitude());
    }
}
