// Stand-in for the bundled mobile-data SDK's NetworkState (absent from this source): the current usage display mode.
package com.lordatra.dexpack;

public final class NetworkState {
    public static NetworkMode currentMode;

    private NetworkState() {
    }
}
