// Stand-in for the bundled mobile-data SDK's SdkCore (absent from this source): the SDK's checks before reading the SIM: network, airplane mode and session.
package com.lordatra.dexpack;

import android.content.Context;
import android.provider.Settings;

public final class SdkCore {
    public static boolean blocking;

    private static long syncedAt;

    private SdkCore() {
    }

    public static boolean isNetworkAllowed() {
        return SdkStatus.isNetworkAllowed();
    }

    public static boolean isAirplaneModeOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static synchronized void syncState() {
        syncedAt = System.currentTimeMillis();
    }

    public static boolean isSessionValid() {
        return SessionManager.hasSession();
    }

    public static void resetTimers() {
        SdkManager.resetTimers();
    }

    public static void clearState() {
        SdkManager.clearState();
    }
}
