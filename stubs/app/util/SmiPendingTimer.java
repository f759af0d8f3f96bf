// Stand-in for the inlined colour-space transfer function type (Compose's DoubleFunction); app/util's listeners implement it under either method name.
package app.util;

public interface SmiPendingTimer {
    default double apply(double value) {
        return applyCurve(value);
    }

    default double applyCurve(double value) {
        return apply(value);
    }
}
