// Stand-in for the bundled mobile-data SDK's ConfigHolder (absent from this source): holds the analytics configuration from the server.
package com.lordatra.dexpack;

public final class ConfigHolder {
    public static RemoteConfig config;

    private ConfigHolder() {
    }
}
