// Stand-in for the bundled mobile-data SDK's ConnectionInfo (not in this source).
package com.lordatra.dexpack;

public class ConnectionInfo {
}
