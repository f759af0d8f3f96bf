// Stand-in for the bundled mobile-data SDK's BlockCipher (absent from this source): a step of the hidden-string cipher; no decoder is written, so every call fails.
package com.lordatra.dexpack;

public final class BlockCipher {
    private BlockCipher() {
    }

    public static void process(char[] data, int[] key, boolean reverse) { throw new UnsupportedOperationException("hidden strings are not decoded"); }

    public static void transform(char[] data, int[] key, boolean reverse) { throw new UnsupportedOperationException("hidden strings are not decoded"); }
}
