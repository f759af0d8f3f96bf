// Stand-in for the bundled mobile-data SDK's UsageStats (absent from this source): the SD data used, in megabytes, from the local bridge's byte counts.
package com.lordatra.smi.banalytics;

import com.lordatra.dexpack.PortBridge;

public final class UsageStats {
    private UsageStats() {
    }

    public static long getUsageMegabytes() {
        return (PortBridge.getBytesIn() + PortBridge.getBytesOut()) / (1024 * 1024);
    }
}
