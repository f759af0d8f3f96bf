/*
 * Draws a filled yellow circle of radius 10 pixels at each point given to setPoints, on top of
 * whatever the View itself draws. The points are used as pixel coordinates in this view, and each
 * call to setPoints replaces the previous set and triggers a redraw.
 */
package br.com.bradafen.framework.view.com;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class PointsOverlayView extends View {

    public PointF[] points;
    private Paint paint;

    public PointsOverlayView(Context context) {
        super(context);
        init();
    }

    public PointsOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PointsOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        paint = new Paint();
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // A null array draws nothing, so setPoints(null) clears the dots on the next redraw.
        if(points != null)
            for(PointF pointF: points)
                canvas.drawCircle(pointF.x, pointF.y, 10, paint);
    }

    public void setPoints(PointF[] points) {
        this.points = points;
        invalidate();
    }
}
