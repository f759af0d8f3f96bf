// Stand-in for the bundled mobile-data SDK's EventReporter (not in this source).
package com.lordatra.dexpack;

public class EventReporter {
}
