// Stand-in for the chart library's pie chart view: a slice per value, sized by its share of the total.
package charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

public class PieChartView extends ChartView {
    public PieChartView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = 0;
        for (float v : values) total += Math.max(v, 0);
        if (total == 0) return;
        float size = Math.min(getWidth(), getHeight());
        RectF oval = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        float start = -90;
        for (int i = 0; i < values.length; i++) {
            float sweep = 360 * Math.max(values[i], 0) / total;
            paint.setColor(Color.HSVToColor(new float[]{(i * 67) % 360, 0.6f, 0.8f}));
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }
}
