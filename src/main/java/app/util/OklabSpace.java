/*
 * Converts colors between XYZ and Oklab, with lightness limited to 0 to 1 and a, b to plus or
 * minus 0.5. The forward path maps XYZ to LMS through a matrix combined with a ColorMath chromatic
 * adaptation, takes a signed cube root and then maps LMS to Lab. The reverse path clamps Lab, maps
 * it back to LMS, cubes each value and returns to XYZ. All four matrices are built once as static
 * fields, and the inverse pair is derived by inversion so both directions use consistent values.
 */
package app.util;

import color.ViewFinder;
import ranges.MathUtil;

/**
 * The Oklab perceptual color space. Lightness is kept in [0, 1], the a and b components in [-0.5, 0.5].
 */
public final class OklabSpace extends ColorSpace {

    /**
     * Product of the fixed LMS matrix and the adaptation matrix built from the two given triples,
     * computed once at class load.
     */
    public static final float[] xyzToLms = ColorMath.multiply(new float[]{
            0.818933F, 0.032984544F, 0.0482003F,
            0.36186674F, 0.9293119F, 0.26436627F,
            -0.12885971F, 0.03614564F, 0.6338517F
    }, ColorMath.chromaticAdaptation(Illuminants.DEFAULT.matrix, new float[]{0.964212F, 1.0F, 0.8251883F}, new float[]{0.95042855F, 1.0F, 1.0889004F} ));

    public static final float[] lmsToLab = {
            0.21045426F, 1.9779985F, 0.025904037F,
            0.7936178F, -2.4285922F, 0.78277177F,
            -0.004072047F, 0.4505937F, -0.80867577F
    };

    /**
     * Must stay below the matrices they invert, because static fields initialise in textual order
     * and an earlier reference would still see null.
     */
    public static final float[] lmsToXyz = ColorMath.invert(xyzToLms);
    public static final float[] labToLms = ColorMath.invert(lmsToLab);


    public OklabSpace() {
        super("Oklab", ColorModel.LAB, 17);
    }

    @Override
    public float[] fromXyz(float[] v) {
        ColorMath.transform(xyzToLms, v);
        // The signed cube root keeps negative LMS values negative where Math.pow on a negative
        // base would give NaN; for example -8 becomes -2.
        v[0] = (float) (Math.signum(v[0]) * Math.pow(Math.abs(v[0]), 1f / 3f));
        v[1] = (float) (Math.signum(v[1]) * Math.pow(Math.abs(v[1]), 1f / 3f));
        v[2] = (float) (Math.signum(v[2]) * Math.pow(Math.abs(v[2]), 1f / 3f));
        ColorMath.transform(lmsToLab, v);
        return v;
    }

    @Override
    public float getMax(int component) {
        // Component 0 is lightness; 1, 2 and any other index return the a/b bound of 0.5.
        switch(component) {
            case 0: return 1f;
            default:
            case 1: return 0.5f;
            case 2: return 0.5f;
        }
    }

    @Override
    public float getMin(int component) {
        switch(component) {
            case 0: return 0f;
            default:
            case 1: return -0.5f;
            case 2: return -0.5f;
        }
    }

    /**
     * Same path as toXyz but on scalars, so no array is allocated and Z is never computed; X goes
     * into the high 32 bits as raw float bits, and Y is masked with 0xffffffffL so its sign bit
     * cannot spread into the high half.
     */
    @Override
    public long toXyzBits(float L, float a, float b) {
        L = MathUtil.clamp(L, 0.f, 1.f);
        a = MathUtil.clamp(a, -0.5f, 0.5f);
        b = MathUtil.clamp(b, -0.5f, 0.5f);
        float x = L, y = a, z = b;
        float l = ColorMath.row0(labToLms, x,y,z), m = ColorMath.row1(labToLms, x,y,z), s = ColorMath.row2(labToLms, x,y,z);
        l = l * l * l;
        m = m * m * m;
        s = s * s * s;
        x = ColorMath.row0(lmsToXyz, l,m,s);
        y = ColorMath.row1(lmsToXyz, l,m,s);
        // only x and y are packed into the result
        return ((long) Float.floatToRawIntBits(x) << 32) | (Float.floatToRawIntBits(y) & 0xffffffffL);
    }

    @Override
    public float[] toXyz(float[] v) {
        // Clamps, converts and overwrites the caller's array in place, then returns that same
        // array.
        v[0] = MathUtil.clamp(v[0], 0.f, 1.f);
        v[1] = MathUtil.clamp(v[1], -0.5f, 0.5f);
        v[2] = MathUtil.clamp(v[2], -0.5f, 0.5f);
        ColorMath.transform(labToLms, v);
        v[0] = v[0] * v[0] * v[0];
        v[1] = v[1] * v[1] * v[1];
        v[2] = v[2] * v[2] * v[2];
        ColorMath.transform(lmsToXyz, v);
        return v;
    }

    @Override
    public float yFromLab(float L, float a, float b) {
        // Returns only the Y of the XYZ result, taken from row 1 of lmsToXyz, after the same
        // clamping as toXyz.
        L = MathUtil.clamp(L, 0.f, 1.f);
        a = MathUtil.clamp(a, -0.5f, 0.5f);
        b = MathUtil.clamp(b, -0.5f, 0.5f);
        float x = L, y = a, z = b;
        float l = ColorMath.row0(labToLms, x,y,z), m = ColorMath.row1(labToLms, x,y,z), s = ColorMath.row2(labToLms, x,y,z);
        l = l * l * l;
        m = m * m * m;
        s = s * s * s;
        return ColorMath.row1(lmsToXyz, l, m, s);
    }

    @Override
    public long convertTo(float r, float g, float b, float a, ColorSpace dest) {
        // Treats r, g, b as XYZ and runs the forward Oklab path on scalars without clamping the
        // Lab result; a is passed through unchanged to ViewFinder.pack together with dest.
        float X = ColorMath.row0(xyzToLms, r, g, b);
        float Y = ColorMath.row1(xyzToLms, r, g, b);
        float Z = ColorMath.row2(xyzToLms, r, g, b);
        X = (float) (Math.signum(X) * Math.pow(Math.abs(X), 1f / 3f));
        Y = (float) (Math.signum(Y) * Math.pow(Math.abs(Y), 1f / 3f));
        Z = (float) (Math.signum(Z) * Math.pow(Math.abs(Z), 1f / 3f));

        float L = ColorMath.row0(lmsToLab, X, Y, Z);
        float A = ColorMath.row1(lmsToLab, X, Y, Z);
        float B = ColorMath.row2(lmsToLab, X, Y, Z);

        return ViewFinder.pack(L, A, B, a, dest);
    }
}
