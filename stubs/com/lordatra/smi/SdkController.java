// Stand-in for the bundled mobile-data SDK's SdkController (not in this source).
package com.lordatra.smi;

public class SdkController {
}
