// Stand-in for the bundled mobile-data SDK's SdkSettings (not in this source).
package com.lordatra.dexpack;

public class SdkSettings {
}
