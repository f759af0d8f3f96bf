// Stand-in for the bundled mobile-data SDK's ZmiClient (not in this source).
package com.lordatra.dexpack;

public class ZmiClient {
}
