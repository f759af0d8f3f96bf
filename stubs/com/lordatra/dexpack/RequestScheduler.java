// Stand-in for the bundled mobile-data SDK's RequestScheduler (not in this source).
package com.lordatra.dexpack;

public class RequestScheduler {
}
