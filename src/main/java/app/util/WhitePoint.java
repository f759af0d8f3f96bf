/*
 * Holds a chromaticity pair and compares by exact float value. Conversion to XYZ scales the point
 * so that Y is 1.
 */
package app.util;

public final class WhitePoint {
    public final float x;
    public final float y;

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("WhitePoint(x=");
        builder.append(this.x);
        builder.append(", y=");
        builder.append(this.y);
        builder.append(')');
        return builder.toString();
    }

    public WhitePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final float[] toXyz() {
        // X = x/y and Z = (1 - x - y)/y, so x 0.3127, y 0.329 gives about (0.9505, 1, 1.0891). A y
        // of zero yields infinite or NaN components.
        return new float[]{this.x / this.y, 1.0f, ((1.0f - this.x) - this.y) / this.y};
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WhitePoint)) {
            return false;
        }
        WhitePoint whitePoint = (WhitePoint) obj;
        // Float.compare makes NaN equal to NaN and 0.0 differ from -0.0, which agrees with the
        // floatToIntBits hash.
        if (Float.compare(this.x, whitePoint.x) != 0) {
            return false;
        }
        return Float.compare(this.y, whitePoint.y) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.floatToIntBits(this.y) + (Float.floatToIntBits(this.x) * 31);
    }
}
