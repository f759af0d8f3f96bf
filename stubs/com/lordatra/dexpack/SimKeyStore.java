// Stand-in for the bundled mobile-data SDK's SimKeyStore (absent from this source): keeps the SIM key.
package com.lordatra.dexpack;

public final class SimKeyStore {
    private SimKeyStore() {
    }

    public static void setSimKey(String key) {
        SimPreferences.setSimKey(key);
    }
}
