// Stand-in for the bundled mobile-data SDK's SdReason (not in this source).
package com.lordatra.smi;

public enum SdReason {
}
