// Stand-in for the bundled mobile-data SDK's CharCipher (absent from this source): a step of the hidden-string cipher; no decoder is written, so every call fails.
package com.lordatra.dexpack;

public final class CharCipher {
    private CharCipher() {
    }

    public static int rowOf(char c, char key) { throw new UnsupportedOperationException("hidden strings are not decoded"); }

    public static int colOf(char c, char key) { throw new UnsupportedOperationException("hidden strings are not decoded"); }

    public static int baseIndex(int col, char key) { throw new UnsupportedOperationException("hidden strings are not decoded"); }

    public static int symbolAt(int row, int index, char key) { throw new UnsupportedOperationException("hidden strings are not decoded"); }

    public static int columnOf(char c, char key) { throw new UnsupportedOperationException("hidden strings are not decoded"); }

    public static int advance(int row, char key) { throw new UnsupportedOperationException("hidden strings are not decoded"); }

    public static int indexOf(int row, int column, char key) { throw new UnsupportedOperationException("hidden strings are not decoded"); }

    public static int row(char c, char key) { throw new UnsupportedOperationException("hidden strings are not decoded"); }

    public static int column(char c, char key) { throw new UnsupportedOperationException("hidden strings are not decoded"); }

    public static int next(int row, char key) { throw new UnsupportedOperationException("hidden strings are not decoded"); }

    public static int index(int row, int column, char key) { throw new UnsupportedOperationException("hidden strings are not decoded"); }

    public static int indexAt(int row, int column, char key) { throw new UnsupportedOperationException("hidden strings are not decoded"); }
}
