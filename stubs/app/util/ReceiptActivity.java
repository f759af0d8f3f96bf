// Stand-in for the inlined RGB colour space (Compose's ColorSpaces.Rgb): its transfer curves and value range.
package app.util;

public class ReceiptActivity {
    public SmiPendingTimer curve;
    public SmiPendingTimer inverseCurve;
    public double lower;
    public double upper;
}
