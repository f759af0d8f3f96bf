// Stand-in for the bundled mobile-data SDK's Analytics (not in this source).
package com.lordatra.smi;

public class Analytics {
}
