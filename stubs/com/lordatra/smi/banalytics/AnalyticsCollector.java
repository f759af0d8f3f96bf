// Stand-in for the bundled mobile-data SDK's AnalyticsCollector (absent from this source): the analytics manager as the uploaders see it: metrics, JSON and reset.
package com.lordatra.smi.banalytics;

import com.lordatra.smi.Analytics;

import java.util.HashMap;

import net.JsonParseException;

public final class AnalyticsCollector {
    private static final AnalyticsCollector INSTANCE = new AnalyticsCollector();

    public static AnalyticsCollector getInstance() {
        return INSTANCE;
    }

    public void resetAll() {
        AnalyticsManager.getInstance().resetAll();
    }

    public String toJsonString() throws JsonParseException {
        return AnalyticsManager.getInstance().toJsonString();
    }

    /** The analytics snapshot as name/value pairs. */
    public HashMap<String, String> getMetrics() {
        Analytics analytics = AnalyticsManager.getInstance().buildAnalytics();
        HashMap<String, String> metrics = new HashMap<>();
        metrics.put("sdDataUsage", String.valueOf(analytics.getSdDataUsage()));
        metrics.put("cellularSessionTime", String.valueOf(analytics.getCellularSessionTime()));
        metrics.put("wifiSessionTime", String.valueOf(analytics.getWifiSessionTime()));
        return metrics;
    }
}
