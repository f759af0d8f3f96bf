// Stand-in for the bundled mobile-data SDK's cusdmi1 (not in this source).
package com.lordatra.dexpack;

public class cusdmi1 {
}
