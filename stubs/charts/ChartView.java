// Stand-in for the chart library's chart views (charts.*): holds one value per point and draws them on a canvas.
package charts;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

public abstract class ChartView extends View {
    public String[] labels = new String[0];
    public float[] values = new float[0];
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChartView(Context context) {
        super(context);
        paint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(String[] labels, float[] values) {
        this.labels = labels;
        this.values = values;
        invalidate();
    }

    public float[] getValues() {
        return values;
    }

    float max() {
        float max = 0;
        for (float v : values) max = Math.max(max, v);
        return max == 0 ? 1 : max;
    }

    float min() {
        float min = 0;
        for (float v : values) min = Math.min(min, v);
        return min;
    }
}
