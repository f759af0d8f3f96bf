// Stand-in for the bundled mobile-data SDK's AnalyticsTracker (not in this source).
package com.lordatra.smi.banalytics;

public class AnalyticsTracker {
}
