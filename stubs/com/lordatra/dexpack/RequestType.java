// Stand-in for the bundled mobile-data SDK's RequestType (not in this source).
package com.lordatra.dexpack;

public enum RequestType {
}
