// Stand-in for the bundled mobile-data SDK's SdStateChangeListener (absent from this source): told each new SD availability result.
package com.lordatra.smi;

public interface SdStateChangeListener {
    void onChange(SmiResult result);
}
