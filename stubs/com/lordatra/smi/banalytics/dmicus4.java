// Stand-in for the bundled mobile-data SDK's dmicus4 (not in this source).
package com.lordatra.smi.banalytics;

public class dmicus4 {
}
