// Stand-in for the bundled mobile-data SDK's RemoteConfig (absent from this source): the analytics configuration from the server.
package com.lordatra.dexpack;

public final class RemoteConfig {
    private final boolean afdEnabled;

    public RemoteConfig(boolean afdEnabled) {
        this.afdEnabled = afdEnabled;
    }

    public boolean isAfdEnabled() {
        return afdEnabled;
    }
}
