// Stand-in for the bundled mobile-data SDK's DailyUsage (absent from this source): whether the usage day has rolled over.
package com.lordatra.smi.banalytics;

public final class DailyUsage {
    private static long dayStart = System.currentTimeMillis();

    private DailyUsage() {
    }

    /** Starts a new day when the last one is over. */
    public static synchronized void refreshState() {
        if (AnalyticsManager.isOverDay(System.currentTimeMillis() - dayStart)) {
            dayStart = System.currentTimeMillis();
        }
    }

    public static boolean isOverDay(long elapsed) {
        return AnalyticsManager.isOverDay(elapsed);
    }
}
