// Stand-in for the bundled mobile-data SDK's SdkSettings (absent from this source): the SDK's analytics settings: upload period, session token and start time.
package com.lordatra.dexpack;

import com.lordatra.smi.SmiManager;

public final class SdkSettings {
    private static long periodMinutes = 60;
    private static long startTime = System.currentTimeMillis();

    private SdkSettings() {
    }

    public static long getState() {
        return periodMinutes;
    }

    public static String getSessionToken() {
        return SmiManager.getStoredToken();
    }

    public static long getStartTime() {
        return startTime;
    }
}
