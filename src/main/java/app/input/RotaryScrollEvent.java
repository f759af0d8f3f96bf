/*
 * Immutable value that holds one scroll reading: vertical and horizontal pixel amounts, the event
 * uptime and the source device id. It has field-by-field equality, a matching hash and a readable
 * string form.
 */
package app.input;

public final class RotaryScrollEvent {
    public final int deviceId;
    public final float horizontalScrollPixels;
    public final long uptimeMillis;
    public final float verticalScrollPixels;

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof RotaryScrollEvent)) {
            return false;
        }
        RotaryScrollEvent rotaryScrollEvent = (RotaryScrollEvent) obj;
        // Two events are equal only when all four fields match. Floats are compared with ==, so a
        // NaN scroll amount never equals anything, including itself.
        return rotaryScrollEvent.verticalScrollPixels == this.verticalScrollPixels && rotaryScrollEvent.horizontalScrollPixels == this.horizontalScrollPixels && rotaryScrollEvent.uptimeMillis == this.uptimeMillis && rotaryScrollEvent.deviceId == this.deviceId;
    }

    @Override
    public final int hashCode() {
        // The hash folds vertical, horizontal, uptime and device id in that order with multiplier
        // 31. Floats go in by their bit pattern.
        int verticalHash = Float.floatToIntBits(this.verticalScrollPixels) * 31;
        int horizontalHash = (Float.floatToIntBits(this.horizontalScrollPixels) + verticalHash) * 31;
        // The long uptime is reduced to an int by XORing its high and low 32-bit halves before it
        // joins the hash.
        long uptime = this.uptimeMillis;
        return (horizontalHash + ((int) (uptime ^ (uptime >>> 32)))) * 31 + this.deviceId;
    }

    @Override
    public final String toString() {
        // The output looks like
        // RotaryScrollEvent(verticalScrollPixels=1.5,horizontalScrollPixels=0.0,uptimeMillis=..,deviceId=..),
        // with no spaces after the commas.
        StringBuilder builder = new StringBuilder("RotaryScrollEvent(verticalScrollPixels=");
        builder.append(this.verticalScrollPixels);
        builder.append(",horizontalScrollPixels=");
        builder.append(this.horizontalScrollPixels);
        builder.append(",uptimeMillis=");
        builder.append(this.uptimeMillis);
        builder.append(",deviceId=");
        builder.append(this.deviceId);
        builder.append(')');
        return builder.toString();
    }

    public RotaryScrollEvent(float verticalScrollPixels, float horizontalScrollPixels, long uptimeMillis, int deviceId) {
        this.verticalScrollPixels = verticalScrollPixels;
        this.horizontalScrollPixels = horizontalScrollPixels;
        this.uptimeMillis = uptimeMillis;
        this.deviceId = deviceId;
    }
}
