// Stand-in for the bundled mobile-data SDK's ConfigHolder (not in this source).
package com.lordatra.dexpack;

public class ConfigHolder {
}
