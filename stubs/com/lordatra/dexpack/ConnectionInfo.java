// Stand-in for the bundled mobile-data SDK's ConnectionInfo (absent from this source): how a session ended.
package com.lordatra.dexpack;

public final class ConnectionInfo {
    public enum Status { OK, TIMEOUT, LIMIT, FAILED }

    private ConnectionInfo() {
    }
}
