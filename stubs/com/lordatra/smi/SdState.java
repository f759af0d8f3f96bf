// Stand-in for the bundled mobile-data SDK's SdState (not in this source).
package com.lordatra.smi;

public enum SdState {
}
