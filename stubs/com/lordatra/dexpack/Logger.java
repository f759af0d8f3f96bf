// Stand-in for the bundled mobile-data SDK's Logger (not in this source).
package com.lordatra.dexpack;

public class Logger {
}
