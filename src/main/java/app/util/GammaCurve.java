/*
 * Clamps negative inputs to zero, then raises the result to gamma, so gamma 2.2 maps 0.5 to about
 * 0.218.
 */
package app.util;

public final class GammaCurve implements SmiPendingTimer {
    public final double gamma;

    public GammaCurve(double gamma) {
        this.gamma = gamma;
    }

    @Override // app.util.SmiPendingTimer
    public final double apply(double x) {
        if (x < 0.0d) {
            x = 0.0d;
        }
        return Math.pow(x, this.gamma);
    }
}
