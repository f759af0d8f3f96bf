// Stand-in for the inlined colour-space transfer function type (Compose's DoubleFunction) that app/util's listeners implement.
package app.util;

public interface SmiPendingTimer {
    double applyCurve(double value);
}
