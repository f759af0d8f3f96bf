// Stand-in for the chart library's line chart view: a point per value, joined by lines, with its label under it.
package charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

public class LineChartView extends ChartView {
    public LineChartView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = values.length;
        if (n == 0) return;
        float pad = paint.getTextSize() * 2, w = getWidth() - 2 * pad, h = getHeight() - 2 * pad;
        float min = min(), range = max() - min == 0 ? 1 : max() - min;
        float px = 0, py = 0;
        for (int i = 0; i < n; i++) {
            float x = pad + (n == 1 ? w / 2 : w * i / (n - 1));
            float y = pad + h - h * (values[i] - min) / range;
            paint.setColor(Color.rgb(0, 121, 107));
            if (i > 0) canvas.drawLine(px, py, x, y, paint);
            canvas.drawCircle(x, y, pad / 4, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(String.valueOf(values[i]), x, y - pad / 3, paint);
            canvas.drawText(labels[i], x, getHeight() - pad / 3, paint);
            px = x;
            py = y;
        }
    }
}
