// Stand-in for the bundled mobile-data SDK's LocationProvider (not in this source).
package com.lordatra.dexpack;

public class LocationProvider {
}
