// Stand-in for the bundled mobile-data SDK's RemoteConfig (not in this source).
package com.lordatra.dexpack;

public class RemoteConfig {
}
