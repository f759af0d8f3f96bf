// Stand-in for the bundled mobile-data SDK's FeatureFlags (not in this source).
package com.lordatra.dexpack;

public class FeatureFlags {
}
