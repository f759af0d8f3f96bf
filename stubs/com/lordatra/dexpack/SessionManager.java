// Stand-in for the bundled mobile-data SDK's SessionManager (not in this source).
package com.lordatra.dexpack;

public class SessionManager {
}
