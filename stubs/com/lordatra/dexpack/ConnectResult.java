// Stand-in for the bundled mobile-data SDK's ConnectResult (not in this source).
package com.lordatra.dexpack;

public class ConnectResult {
}
