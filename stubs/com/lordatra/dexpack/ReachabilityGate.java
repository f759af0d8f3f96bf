// Stand-in for the bundled mobile-data SDK's ReachabilityGate (not in this source).
package com.lordatra.dexpack;

public class ReachabilityGate {
}
