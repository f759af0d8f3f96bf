// Stand-in for the bundled mobile-data SDK's RequestTimer (absent from this source): records how long the SDK's requests take.
package com.lordatra.smi.banalytics;

public final class RequestTimer {
    private static final RequestTimer INSTANCE = new RequestTimer();
    private long total;
    private int count;

    public static RequestTimer getInstance() {
        return INSTANCE;
    }

    public synchronized void record(long duration) {
        total += duration;
        count++;
    }
}
