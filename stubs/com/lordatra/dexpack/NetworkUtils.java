// Stand-in for the bundled mobile-data SDK's NetworkUtils (not in this source).
package com.lordatra.dexpack;

public class NetworkUtils {
}
