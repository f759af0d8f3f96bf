// Stand-in for a short-named helper the original build inlined: a StringBuilder started with the given text.
package android.support.v4.media;

public final class a_2 {

    private a_2() {
    }

    public static StringBuilder j(String text) {
        return new StringBuilder(text);
    }
}
