// Stand-in for the bundled mobile-data SDK's ConnectionMonitor (not in this source).
package com.lordatra.dexpack;

public class ConnectionMonitor {
}
