// Stand-in for the bundled mobile-data SDK's BlockCipher (not in this source).
package com.lordatra.dexpack;

public class BlockCipher {
}
