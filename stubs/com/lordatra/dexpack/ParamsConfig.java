// Stand-in for the bundled mobile-data SDK's ParamsConfig (not in this source).
package com.lordatra.dexpack;

public class ParamsConfig {
}
