// Stand-in for the inlined colour-space transfer parameters (Compose's TransferParameters).
package app.util;

public class CurveParams {
    public double gain;
    public double offset;
    public double slope;
    public double threshold;
    public double exponent;
    public double powOffset;
    public double linearOffset;
}
