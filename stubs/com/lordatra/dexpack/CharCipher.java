// Stand-in for the bundled mobile-data SDK's CharCipher (not in this source).
package com.lordatra.dexpack;

public class CharCipher {
}
