// Stand-in for the bundled mobile-data SDK's ConnectionCounter (not in this source).
package com.lordatra.smi.banalytics;

public class ConnectionCounter {
}
