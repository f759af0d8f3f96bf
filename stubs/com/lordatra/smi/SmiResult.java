// Stand-in for the bundled mobile-data SDK's SmiResult (not in this source).
package com.lordatra.smi;

public class SmiResult {
}
