// Stand-in for the bundled mobile-data SDK's SimPreferences (not in this source).
package com.lordatra.dexpack;

public class SimPreferences {
}
