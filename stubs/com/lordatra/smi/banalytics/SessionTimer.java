// Stand-in for the bundled mobile-data SDK's SessionTimer (not in this source).
package com.lordatra.smi.banalytics;

public class SessionTimer {
}
