// Stand-in for the bundled mobile-data SDK's UsageStats (not in this source).
package com.lordatra.smi.banalytics;

public class UsageStats {
}
