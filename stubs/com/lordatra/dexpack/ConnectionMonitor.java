// Stand-in for the bundled mobile-data SDK's ConnectionMonitor (absent from this source): the states of a bridged connection.
package com.lordatra.dexpack;

public final class ConnectionMonitor {
    public enum State { CONNECTED, CLOSED, FAILURE }

    private ConnectionMonitor() {
    }
}
