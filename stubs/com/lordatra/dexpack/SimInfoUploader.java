// Stand-in for the bundled mobile-data SDK's SimInfoUploader (not in this source).
package com.lordatra.dexpack;

public class SimInfoUploader {
}
