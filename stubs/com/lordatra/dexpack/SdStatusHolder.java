// Stand-in for the bundled mobile-data SDK's SdStatusHolder (not in this source).
package com.lordatra.dexpack;

public class SdStatusHolder {
}
