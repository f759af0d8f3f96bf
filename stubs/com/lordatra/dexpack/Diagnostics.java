// Stand-in for the bundled mobile-data SDK's Diagnostics (not in this source).
package com.lordatra.dexpack;

public class Diagnostics {
}
