// Stand-in for the bundled mobile-data SDK's ConnectionState (not in this source).
package com.lordatra.dexpack;

public class ConnectionState {
}
