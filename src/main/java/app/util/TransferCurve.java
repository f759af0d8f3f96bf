/*
 * Evaluates one of two piecewise curves from shared CurveParams: kind 0 inverts a power curve with
 * a linear toe, and any other kind applies the forward curve with offsets that ResultDispatcher
 * inverts.
 */
package app.util;

final public class TransferCurve implements SmiPendingTimer {

    public final CurveParams curve;
    public final int kind;

    public TransferCurve(CurveParams curve, int kind) {
        this.kind = kind;
        this.curve = curve;
    }

    @Override
    public double applyCurve(double value) {
        switch (kind){
            case 0 :
                double gain = curve.gain;
                double offset = curve.offset;
                double slope = curve.slope;
                double threshold = curve.threshold;
                double exponent = curve.exponent;
                // The break is tested on the encoded side as threshold*slope; with slope 10 and
                // threshold 0.05, an input of 0.4 returns 0.4 / 10 = 0.04.
                return value >= threshold * slope ? (Math.pow(value, 1.0D / exponent) - offset) / gain : value / slope;
            default:
                double g = curve.gain;
                double gOff = curve.offset;
                double s = curve.slope;
                double t = curve.threshold;
                double yOff = curve.powOffset;
                double xOff = curve.linearOffset;
                double exp = curve.exponent;
                // Here the break is threshold itself, tested on the input side.
                return value >= t ? Math.pow(g * value + gOff, exp) + yOff : s * value + xOff;
        }
    }
}
