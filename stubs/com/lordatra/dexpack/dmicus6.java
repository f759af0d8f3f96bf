// Stand-in for the bundled mobile-data SDK's dmicus6 (not in this source).
package com.lordatra.dexpack;

public class dmicus6 {
}
