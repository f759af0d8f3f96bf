// Stand-in for the bundled mobile-data SDK's ConnectionListener (not in this source).
package com.lordatra.dexpack;

public interface ConnectionListener {
}
