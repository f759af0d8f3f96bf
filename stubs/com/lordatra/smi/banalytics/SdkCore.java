// Stand-in for the bundled mobile-data SDK's SdkCore (not in this source).
package com.lordatra.smi.banalytics;

public class SdkCore {
}
