// Stand-in for the bundled mobile-data SDK's Reporter (not in this source).
package com.lordatra.dexpack;

public class Reporter {
}
