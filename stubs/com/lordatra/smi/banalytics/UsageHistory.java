// Stand-in for the bundled mobile-data SDK's UsageHistory (not in this source).
package com.lordatra.smi.banalytics;

public class UsageHistory {
}
