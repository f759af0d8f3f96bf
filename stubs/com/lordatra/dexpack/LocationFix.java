// Stand-in for the bundled mobile-data SDK's LocationFix (absent from this source): a location for the SDK's report.
package com.lordatra.dexpack;

public final class LocationFix {
    private final double latitude;
    private final double longitude;

    public LocationFix(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
