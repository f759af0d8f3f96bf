// Stand-in for the bundled mobile-data SDK's SdStateChangeListener (not in this source).
package com.lordatra.smi;

public interface SdStateChangeListener {
}
