// Stand-in for the bundled mobile-data SDK's PrefsCipher (not in this source).
package com.lordatra.dexpack;

public class PrefsCipher {
}
