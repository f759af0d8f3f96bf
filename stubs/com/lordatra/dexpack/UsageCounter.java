// Stand-in for the bundled mobile-data SDK's UsageCounter (not in this source).
package com.lordatra.dexpack;

public class UsageCounter {
}
