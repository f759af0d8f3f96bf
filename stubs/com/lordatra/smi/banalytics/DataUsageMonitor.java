// Stand-in for the bundled mobile-data SDK's DataUsageMonitor (absent from this source): measures how long SD data was in use.
package com.lordatra.smi.banalytics;

public final class DataUsageMonitor {
    private static long startedAt;
    private static long elapsed;

    public static synchronized long getElapsedTime() {
        return elapsed + (startedAt > 0 ? System.currentTimeMillis() - startedAt : 0);
    }

    /** Closes the running measurement. */
    public static synchronized void reportStart() {
        if (startedAt > 0) {
            elapsed += System.currentTimeMillis() - startedAt;
            startedAt = 0;
        }
    }

    public static void sendUsage(boolean serviceEnabled) {
        trackUsage(true, serviceEnabled);
    }

    /** Measures while cellular data is allowed and the service is on. */
    public static synchronized void trackUsage(boolean cellAllowed, boolean serviceEnabled) {
        if (cellAllowed && serviceEnabled) {
            if (startedAt == 0) {
                startedAt = System.currentTimeMillis();
            }
        } else {
            reportStart();
        }
    }
}
