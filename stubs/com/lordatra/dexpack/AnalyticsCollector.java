// Stand-in for the bundled mobile-data SDK's AnalyticsCollector (not in this source).
package com.lordatra.dexpack;

public class AnalyticsCollector {
}
