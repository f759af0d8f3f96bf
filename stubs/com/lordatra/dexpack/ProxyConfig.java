// Stand-in for the bundled mobile-data SDK's ProxyConfig (absent from this source): the local bridge's session: id, last update and sync, retries.
package com.lordatra.dexpack;

public final class ProxyConfig extends cusdmi1 {
    private static String currentSessionId = "";
    private static long lastUpdate;
    private static long lastSync;
    private static int platformCode = 3;

    public static synchronized void clearState() {
        currentSessionId = "";
        lastUpdate = 0;
        lastSync = 0;
    }

    public static synchronized String getCurrentSessionId() {
        return currentSessionId;
    }

    public static synchronized long getLastUpdate() {
        return lastUpdate;
    }

    public static synchronized long getLastSync() {
        return lastSync;
    }

    public static int getPlatformCode() {
        return platformCode;
    }
}
