// Stand-in for the bundled mobile-data SDK's cusdmi1 (absent from this source): the local bridge's configuration and the SDK's session flags.
package com.lordatra.dexpack;

import android.content.Context;

public class cusdmi1 {
    public static boolean enabled2;

    private static boolean disabled;
    private static long startTime = System.currentTimeMillis();

    public static boolean hasSession() {
        return SessionManager.hasSession();
    }

    public static int getStatusCode2() {
        return SessionManager.getStatus();
    }

    public static synchronized void start3(Context context) {
        enabled2 = true;
        disabled = false;
        startTime = System.currentTimeMillis();
    }

    public static synchronized void resetAuthState() {
        SdkManager.resetAuthState();
    }

    public static synchronized boolean isDisabled() {
        return disabled;
    }

    public static synchronized long getStartTime() {
        return startTime;
    }

    public static boolean isNetworkAllowed() {
        return SdkStatus.isNetworkAllowed();
    }
}
