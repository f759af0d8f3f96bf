// Stand-in for the bundled mobile-data SDK's Identity (not in this source).
package com.lordatra.dexpack;

public class Identity {
}
