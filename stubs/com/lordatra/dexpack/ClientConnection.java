// Stand-in for the bundled mobile-data SDK's ClientConnection (not in this source).
package com.lordatra.dexpack;

public class ClientConnection {
}
