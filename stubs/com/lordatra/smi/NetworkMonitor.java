// Stand-in for the bundled mobile-data SDK's NetworkMonitor (not in this source).
package com.lordatra.smi;

public class NetworkMonitor {
}
