// Stand-in for the bundled mobile-data SDK's SdkBootstrap (not in this source).
package com.lordatra.dexpack;

public class SdkBootstrap {
}
