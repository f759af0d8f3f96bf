// Stand-in for the bundled mobile-data SDK's SimInfo (not in this source).
package com.lordatra.dexpack;

public class SimInfo {
}
