// Stand-in for the bundled mobile-data SDK's ProxyConfig (not in this source).
package com.lordatra.dexpack;

public class ProxyConfig {
}
