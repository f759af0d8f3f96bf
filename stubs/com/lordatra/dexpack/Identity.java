// Stand-in for the bundled mobile-data SDK's Identity (absent from this source): loads the SIM key the SDK identifies itself with.
package com.lordatra.dexpack;

public final class Identity {
    private Identity() {
    }

    public static void load() {
        SimPreferences.initServices();
    }
}
