// Stand-in for the bundled mobile-data SDK's cusdmi5 (absent from this source): the SIM info the configuration loader reads: the operator's domain.
package com.lordatra.dexpack;

public final class cusdmi5 {
    public final String domain;

    public cusdmi5(String domain) {
        this.domain = domain;
    }
}
