// Stand-in for the bundled mobile-data SDK's dmicus (not in this source).
package com.lordatra.smi;

public class dmicus {
}
