/*
 * Maps an input in the open range 0 to 1 onto one segment of an evenly spaced sample table and
 * passes that segment's two end samples and the position inside it to e. Inputs at or beyond the
 * ends clamp to 0 and 1.
 */
package app.animation;

import android.view.animation.Interpolator;

public abstract class PiecewiseInterpolator implements Interpolator {
    public final float[] values;
    public final float step;

    @Override
    public final float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0.0f) {
            return 0.0f;
        }
        float[] samples = this.values;
        // The segment index is floor((n-1)*input), capped at n-2 so that min+1 stays in bounds.
        // For example, 5 samples and input 0.6 give 2.4, which becomes index 2.
        int min = Math.min((int) (((float) (samples.length - 1)) * input), samples.length - 2);
        float stepSize = this.step;
        float[] samples2 = this.values;
        float start = samples2[min];
        // This is the fraction of the way through segment min. With step 0.25 and input 0.6 it is
        // (0.6 - 0.5) / 0.25 = 0.4.
        return android.support.v4.media.a_2.e(samples2[min + 1], start, (input - (((float) min) * stepSize)) / stepSize, start);
    }

    public PiecewiseInterpolator(float[] values) {
        this.values = values;
        // step is the input width of one segment, so 5 samples give 0.25. Reading values[min + 1]
        // needs at least two samples.
        this.step = 1.0f / ((float) (values.length - 1));
    }
}
