// Stand-in for the bundled mobile-data SDK's PrefStore (not in this source).
package com.lordatra.dexpack;

public class PrefStore {
}
