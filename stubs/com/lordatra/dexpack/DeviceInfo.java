// Stand-in for the bundled mobile-data SDK's DeviceInfo (not in this source).
package com.lordatra.dexpack;

public class DeviceInfo {
}
