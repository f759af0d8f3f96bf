// Stand-in for the bundled mobile-data SDK's cusdmi9 (absent from this source): holds the configuration loader's SIM info.
package com.lordatra.dexpack;

public final class cusdmi9 {
    public static cusdmi5 simInfo;

    private cusdmi9() {
    }
}
