// Stand-in for the bundled mobile-data SDK's NetworkMonitor (absent from this source): passes the monitor flag to the SDK worker.
package com.lordatra.smi;

public final class NetworkMonitor {
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public void requestFlag(boolean flag) {
        SmiWorker.getInstance().requestFlag(flag);
    }
}
