// Stand-in for the bundled mobile-data SDK's SdkState (not in this source).
package com.lordatra.dexpack;

public class SdkState {
}
