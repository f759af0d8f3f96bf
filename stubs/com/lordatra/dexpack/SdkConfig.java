// Stand-in for the bundled mobile-data SDK's SdkConfig (not in this source).
package com.lordatra.dexpack;

public class SdkConfig {
}
