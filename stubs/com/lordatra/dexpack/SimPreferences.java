// Stand-in for the bundled mobile-data SDK's SimPreferences (absent from this source): the SIM key and SIM info the SDK keeps.
package com.lordatra.dexpack;

public final class SimPreferences {
    public static SimInfo simInfo;

    private static String simKey = "";
    private static boolean registered;

    private SimPreferences() {
    }

    public static synchronized void registerPreferenceKeys() {
        registered = true;
    }

    public static synchronized void setSimKey(String key) {
        simKey = key;
    }

    public static synchronized String getSimKey() {
        return simKey;
    }

    public static synchronized void initServices() {
        simInfo = SimChecker.simInfo;
    }
}
