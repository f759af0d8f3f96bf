// Stand-in for the bundled mobile-data SDK's SmiSdk (not in this source).
package com.lordatra.smi;

public class SmiSdk {
}
