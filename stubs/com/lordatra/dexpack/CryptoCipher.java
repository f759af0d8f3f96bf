// Stand-in for the bundled mobile-data SDK's CryptoCipher (not in this source).
package com.lordatra.dexpack;

public class CryptoCipher {
}
