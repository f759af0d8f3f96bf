// Stand-in for the bundled mobile-data SDK's SdkBootstrap (absent from this source): asks the SDK worker to start up.
package com.lordatra.dexpack;

import com.lordatra.smi.SmiWorker;

public final class SdkBootstrap {
    private SdkBootstrap() {
    }

    public static void startup() {
        SmiWorker.getInstance().requestStartup();
    }
}
