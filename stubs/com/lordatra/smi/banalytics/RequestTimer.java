// Stand-in for the bundled mobile-data SDK's RequestTimer (not in this source).
package com.lordatra.smi.banalytics;

public class RequestTimer {
}
