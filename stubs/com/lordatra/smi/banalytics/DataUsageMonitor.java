// Stand-in for the bundled mobile-data SDK's DataUsageMonitor (not in this source).
package com.lordatra.smi.banalytics;

public class DataUsageMonitor {
}
