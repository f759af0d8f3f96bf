// Stand-in for the bundled mobile-data SDK's cusdmi6 (absent from this source): the SDK's initialisation instance.
package com.lordatra.dexpack;

public final class cusdmi6 {
    private static cusdmi6 instance;

    public static synchronized cusdmi6 getInstance() {
        return instance;
    }
}
