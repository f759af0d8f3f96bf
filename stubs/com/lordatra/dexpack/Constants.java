// Stand-in for the bundled mobile-data SDK's Constants (not in this source).
package com.lordatra.dexpack;

public class Constants {
}
