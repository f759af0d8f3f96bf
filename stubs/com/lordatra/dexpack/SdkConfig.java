// Stand-in for the bundled mobile-data SDK's SdkConfig (absent from this source): the SDK's server configuration: endpoint, proxy and server mode.
package com.lordatra.dexpack;

public final class SdkConfig {
    public enum AuthType { DEFAULT }

    /** Where the SDK's requests go: the configured URL, custom when set by the application. */
    public static final class Endpoint {
        private final String url;
        private final boolean custom;

        public Endpoint(String url, boolean custom) {
            this.url = url;
            this.custom = custom;
        }

        public String getUrl() {
            return url;
        }

        public boolean isCustom() {
            return custom;
        }
    }

    private static int adjustedCount = 24;

    private Endpoint endpoint;
    private boolean proxyEnabled;
    private boolean serverMode;

    public SdkConfig(Endpoint endpoint, boolean proxyEnabled, boolean serverMode) {
        this.endpoint = endpoint;
        this.proxyEnabled = proxyEnabled;
        this.serverMode = serverMode;
    }

    /** An absolute URL as it is; a path against the configured endpoint. */
    public static String resolveUrl(String url) {
        SdkConfig config = SdkState.config;
        if (url == null || url.startsWith("http") || config == null || config.endpoint == null) {
            return url;
        }
        String base = config.endpoint.getUrl();
        return base.endsWith("/") || url.startsWith("/") ? base + url : base + "/" + url;
    }

    public static int getAdjustedCount() {
        return adjustedCount;
    }

    public Endpoint getEndpoint() {
        return endpoint;
    }

    public boolean isProxyEnabled() {
        return proxyEnabled;
    }

    public boolean isServerMode() {
        return serverMode;
    }

    /** Drops a trailing slash from the endpoint URL. */
    public void refresh() {
        String url = endpoint.getUrl();
        if (url != null && url.endsWith("/")) {
            endpoint = new Endpoint(url.substring(0, url.length() - 1), endpoint.isCustom());
        }
    }
}
