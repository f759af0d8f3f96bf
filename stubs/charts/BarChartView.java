// Stand-in for the chart library's bar chart view: a bar per value, with its label under it.
package charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

public class BarChartView extends ChartView {
    public BarChartView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = values.length;
        if (n == 0) return;
        float pad = paint.getTextSize() * 2, w = (getWidth() - 2 * pad) / n, h = getHeight() - 2 * pad;
        float max = max();
        for (int i = 0; i < n; i++) {
            float x = pad + w * i, top = pad + h - h * Math.max(values[i], 0) / max;
            paint.setColor(Color.rgb(0, 121, 107));
            canvas.drawRect(x + w / 8, top, x + w * 7 / 8, pad + h, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(String.valueOf(values[i]), x + w / 8, top - pad / 3, paint);
            canvas.drawText(labels[i], x + w / 8, getHeight() - pad / 3, paint);
        }
    }
}
