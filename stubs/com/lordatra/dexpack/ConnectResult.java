// Stand-in for the bundled mobile-data SDK's ConnectResult (absent from this source): the outcome of connecting to the SD gateway.
package com.lordatra.dexpack;

public final class ConnectResult {
    public enum Status { CONNECTED, AUTH_REQUIRED, FAILED }

    public final Status status;
    public final int errorCode;

    public ConnectResult(Status status, int errorCode) {
        this.status = status;
        this.errorCode = errorCode;
    }
}
