// Stand-in for the bundled mobile-data SDK's LocationFix (not in this source).
package com.lordatra.dexpack;

public class LocationFix {
}
