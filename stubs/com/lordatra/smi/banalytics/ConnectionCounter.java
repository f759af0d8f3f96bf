// Stand-in for the bundled mobile-data SDK's ConnectionCounter (absent from this source): counts connections and failed connections.
package com.lordatra.smi.banalytics;

public final class ConnectionCounter {
    private int count;
    private int failedE;
    private int failedNE;

    public synchronized void increment() {
        count++;
    }

    public synchronized int getFailedE() {
        return failedE;
    }

    public synchronized int getFailedNE() {
        return failedNE;
    }

    public synchronized void reset() {
        count = 0;
        failedE = 0;
        failedNE = 0;
    }
}
