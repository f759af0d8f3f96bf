// Stand-in for short-named helpers the original build inlined: a StringBuilder started with the given text, and a linear interpolation step.
package android.support.v4.media;

public final class a_2 {

    private a_2() {
    }

    public static StringBuilder j(String text) {
        return new StringBuilder(text);
    }

    // Linear step from b towards a by the fraction c, offset by d: (a - b) * c + d.
    public static float e(float a, float b, float c, float d) {
        return ((a - b) * c) + d;
    }
}
