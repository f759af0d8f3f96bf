// Stand-in for the bundled mobile-data SDK's ScrambleUtil (not in this source).
package com.lordatra.dexpack;

public class ScrambleUtil {
}
