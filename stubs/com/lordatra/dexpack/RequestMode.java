// Stand-in for the bundled mobile-data SDK's RequestMode (not in this source).
package com.lordatra.dexpack;

public enum RequestMode {
}
