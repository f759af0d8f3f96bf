// Stand-in for the bundled mobile-data SDK's ReachabilityGate (absent from this source): whether the SDK may send and is ready.
package com.lordatra.dexpack;

public final class ReachabilityGate {
    private static final ReachabilityGate INSTANCE = new ReachabilityGate();

    public static ReachabilityGate getInstance() {
        return INSTANCE;
    }

    public boolean canSend() {
        return SdkStatus.isNetworkAllowed();
    }

    public boolean isReady() {
        return SessionManager.hasSession();
    }
}
