// Stand-in for the bundled mobile-data SDK's SdkManager (not in this source).
package com.lordatra.smi;

public class SdkManager {
}
