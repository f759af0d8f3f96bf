// Stand-in for the bundled mobile-data SDK's SmiController (not in this source).
package com.lordatra.smi;

public class SmiController {
}
