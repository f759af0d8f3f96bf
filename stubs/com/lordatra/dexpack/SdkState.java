// Stand-in for the bundled mobile-data SDK's SdkState (absent from this source): the SDK's shared state: configuration, device ids, roaming and suspension.
package com.lordatra.dexpack;

public final class SdkState {
    public static SdkConfig config;
    public static String androidId;
    public static int status;

    private static boolean roaming;
    private static boolean suspended;

    private SdkState() {
    }

    public static String getSimKey() {
        return SimPreferences.getSimKey();
    }

    public static synchronized boolean isRoaming() {
        return roaming;
    }

    public static synchronized void setRoaming(boolean value) {
        roaming = value;
    }

    /** Suspended while roaming. */
    public static synchronized boolean isSuspended() {
        suspended = roaming;
        return suspended;
    }
}
