// Stand-in for the bundled mobile-data SDK's AvailabilityMonitor (absent from this source): watches SD availability while the SDK is enabled.
package com.lordatra.smi;

public final class AvailabilityMonitor {
    private static final AvailabilityMonitor INSTANCE = new AvailabilityMonitor();
    private boolean running;

    public static AvailabilityMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        running = true;
    }

    public synchronized void stop() {
        running = false;
    }
}
