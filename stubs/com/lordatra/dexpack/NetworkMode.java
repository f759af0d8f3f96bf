// Stand-in for the bundled mobile-data SDK's NetworkMode (absent from this source): how the usage is shown.
package com.lordatra.dexpack;

public enum NetworkMode { USAGE_IN_TEXT, USAGE_IN_MESSAGE, ROAMING }
