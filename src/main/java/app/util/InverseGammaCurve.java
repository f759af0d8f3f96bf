/*
 * Clamps negatives to zero, then raises to 1/gamma, undoing GammaCurve with the same gamma: for
 * 2.2, 0.218 becomes about 0.5.
 */
package app.util;

public final class InverseGammaCurve implements SmiPendingTimer {
    public final double gamma;

    public InverseGammaCurve(double gamma) {
        this.gamma = gamma;
    }

    @Override // app.util.SmiPendingTimer
    public final double apply(double x) {
        if (x < 0.0d) {
            x = 0.0d;
        }
        return Math.pow(x, 1.0d / this.gamma);
    }
}
