/*
 * Treats XYZ values as their own color space, so every conversion only clamps each component to
 * [-2, 2]. toXyz and fromXyz clamp the passed array in place and return that same array.
 */
package app.util;

import math.MathUtil;

import colors.ColorUtils;

public final class GenericXyzSpace extends ColorSpace {
    public static float clampXyz(float value) {
        return MathUtil.clamp(value, -2.0f, 2.0f);
    }

    @Override
    public final float[] toXyz(float[] v) {
        v[0] = clampXyz(v[0]);
        v[1] = clampXyz(v[1]);
        v[2] = clampXyz(v[2]);
        return v;
    }

    @Override
    public final float getMaxValue(int component) {
        return 2.0f;
    }

    @Override
    public final float getMinValue(int component) {
        return -2.0f;
    }

    // Packs the clamped first two components into one long, first in the high bits
    @Override
    public final long toXy(float v0, float v1, float v2) {
        float x = clampXyz(v0);
        float y = clampXyz(v1);
        long high = Float.floatToRawIntBits(x);
        // x's raw bits go in the upper 32 bits and y's in the lower 32. The mask stops a negative
        // y, such as -1.0f with its sign bit set, from sign-extending over x.
        return Float.floatToRawIntBits(y) & 0xffffffffL | high << 32;
    }

    @Override
    public final float toZ(float v0, float v1, float v2) {
        return clampXyz(v2);
    }

    @Override
    public final long xyzaToColor(float x, float y, float z, float alpha, ColorSpace colorSpace) {
        // Only x, y and z are clamped, and alpha is passed through as given.
        return ColorUtils.packColor(clampXyz(x), clampXyz(y), clampXyz(z), alpha, colorSpace);
    }

    @Override
    public final float[] fromXyz(float[] v) {
        v[0] = clampXyz(v[0]);
        v[1] = clampXyz(v[1]);
        v[2] = clampXyz(v[2]);
        return v;
    }

    public GenericXyzSpace() {
        super("Generic XYZ", ColorModel.XYZ, 14);
    }
}
