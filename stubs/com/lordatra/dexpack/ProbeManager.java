// Stand-in for the bundled mobile-data SDK's ProbeManager (not in this source).
package com.lordatra.dexpack;

public class ProbeManager {
}
