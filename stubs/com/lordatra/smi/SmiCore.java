// Stand-in for the bundled mobile-data SDK's SmiCore (not in this source).
package com.lordatra.smi;

public class SmiCore {
}
