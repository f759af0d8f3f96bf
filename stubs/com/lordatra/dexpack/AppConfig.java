// Stand-in for the bundled mobile-data SDK's AppConfig (not in this source).
package com.lordatra.dexpack;

public class AppConfig {
}
