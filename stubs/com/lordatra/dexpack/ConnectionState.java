// Stand-in for the bundled mobile-data SDK's ConnectionState (absent from this source): the network connection state the SDK reports.
package com.lordatra.dexpack;

public enum ConnectionState {
    CONNECTED(1), DISCONNECTED(0);

    private static int current;
    private final int value;

    ConnectionState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static synchronized void setState(int state) {
        current = state;
    }
}
