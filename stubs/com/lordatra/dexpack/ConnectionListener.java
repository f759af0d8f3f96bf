// Stand-in for the bundled mobile-data SDK's ConnectionListener (absent from this source): told each connection event of the local bridge.
package com.lordatra.dexpack;

public interface ConnectionListener {
    void onConnectionEvent(ConnectionMonitor.State state, long time, int code);
}
