// Stand-in for the bundled mobile-data SDK's LifecycleImpl (not in this source).
package com.lordatra.smi;

public class LifecycleImpl {
}
