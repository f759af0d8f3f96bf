// Stand-in for the bundled mobile-data SDK's ZmiClient (absent from this source): the client of the SD gateway. The gateway's address is in the SDK's hidden strings, which are not decoded, so it is never reached: connecting reports a timeout and authenticating throws SocketTimeoutException.
package com.lordatra.dexpack;

import android.content.Context;

import com.lordatra.smi.SdReason;
import com.lordatra.smi.SdState;

import java.net.SocketTimeoutException;

public class ZmiClient {
    protected final int knownHosts;
    protected final int attempts;

    protected ZmiClient(int knownHosts, int attempts) {
        this.knownHosts = knownHosts;
        this.attempts = attempts;
    }

    public int getKnownHosts() {
        return knownHosts;
    }

    public int getAttempts() {
        return attempts;
    }

    public static ConnectResult connectWithRetry() {
        return new ConnectResult(ConnectResult.Status.FAILED, SdReason.SD_NOT_AVAILABLE_CONNECTION_TIMEOUT.getStatusCode());
    }

    public static void startWorker(Context context) {
        SdkManager.startWorker(context);
    }

    public static ZmiClient authenticate(Context context, String url, String userId, String address, boolean retry) throws SocketTimeoutException {
        throw new SocketTimeoutException("the SD gateway's address is hidden and not decoded");
    }

    public static SdReason toSdReason(int code) {
        return SdReason.valueOf(code);
    }
}
