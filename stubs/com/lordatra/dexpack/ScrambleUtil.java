// Stand-in for the bundled mobile-data SDK's ScrambleUtil (absent from this source): a step of the hidden-string cipher; no decoder is written, so every call fails.
package com.lordatra.dexpack;

public final class ScrambleUtil {
    private ScrambleUtil() {
    }

    public static char[] scramble(long key, char[] data) { throw new UnsupportedOperationException("hidden strings are not decoded"); }

    public static char[] unscramble(long key, char[] data) { throw new UnsupportedOperationException("hidden strings are not decoded"); }

    public static char[] decodeChars(long key, char[] data) { throw new UnsupportedOperationException("hidden strings are not decoded"); }
}
