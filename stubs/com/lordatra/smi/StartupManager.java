// Stand-in for the bundled mobile-data SDK's StartupManager (not in this source).
package com.lordatra.smi;

public class StartupManager {
}
