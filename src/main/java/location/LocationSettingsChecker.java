package location;

import android.content.Context;
import android.location.LocationManager;

/**
 * Tells whether the device's GPS is switched on, before the map or the site search asks for a fix.
 */
public final class LocationSettingsChecker {

    private LocationSettingsChecker() {
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
