// Stand-in for the bundled mobile-data SDK's ActivityTracker (not in this source).
package com.lordatra.smi.banalytics;

public class ActivityTracker {
}
