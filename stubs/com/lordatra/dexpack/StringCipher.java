// Stand-in for the bundled mobile-data SDK's StringCipher (absent from this source): a step of the hidden-string cipher; no decoder is written, so every call fails.
package com.lordatra.dexpack;

public final class StringCipher {
    private StringCipher() {
    }

    public static void advance(char[] keyState, char[] seedState, int index) { throw new UnsupportedOperationException("hidden strings are not decoded"); }
}
