package br.com.bradafen.framework.view.drawview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Free-hand drawing view: each touch stroke becomes a path drawn with the current paint colour,
 * width and alpha over the view's background; strokes can be undone, redone and cleared, and
 * getDrawScreenshot hands back the background with the strokes as one bitmap.
 */
public class FreeDrawView extends View {

    /** Receives the bitmap made by getDrawScreenshot. */
    public interface DrawCreatorListener {

        void onDrawCreated(Bitmap draw);

        void onDrawCreationError();
    }

    private static final class Stroke {
        final Path path;
        final Paint paint;

        Stroke(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }

    private final ArrayList<Stroke> strokes = new ArrayList<>();
    private final ArrayList<Stroke> undone = new ArrayList<>();
    private Stroke current;
    private int paintColor = Color.BLACK;
    private int paintAlpha = 255;
    private float paintWidthPx;
    private ResizeBehaviour resizeBehaviour = ResizeBehaviour.CROP;
    private PathDrawnListener pathDrawnListener;
    private PathRedoUndoCountChangeListener redoUndoCountListener;

    public FreeDrawView(Context context) {
        this(context, null);
    }

    public FreeDrawView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeDrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setPaintWidthDp(4);
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }

    public void setPaintWidthDp(float dp) {
        paintWidthPx = dp * getResources().getDisplayMetrics().density;
    }

    public void setPaintAlpha(int alpha) {
        paintAlpha = alpha;
    }

    public void setResizeBehaviour(ResizeBehaviour behaviour) {
        resizeBehaviour = behaviour;
    }

    public void setOnPathDrawnListener(PathDrawnListener listener) {
        pathDrawnListener = listener;
    }

    public void setPathRedoUndoCountChangeListener(PathRedoUndoCountChangeListener listener) {
        redoUndoCountListener = listener;
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(paintColor);
        paint.setAlpha(paintAlpha);
        paint.setStrokeWidth(paintWidthPx);
        return paint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(new Path(), newPaint());
                current.path.moveTo(x, y);
                if (pathDrawnListener != null)
                    pathDrawnListener.onPathStart();
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null)
                    current.path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    // a tap without a move still leaves a dot
                    current.path.lineTo(x + 0.1f, y + 0.1f);
                    strokes.add(current);
                    current = null;
                    undone.clear();
                    notifyCounts();
                    if (pathDrawnListener != null)
                        pathDrawnListener.onNewPathDrawn();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                current = null;
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Stroke stroke : strokes)
            canvas.drawPath(stroke.path, stroke.paint);
        if (current != null)
            canvas.drawPath(current.path, current.paint);
    }

    public void undoLast() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            notifyCounts();
            invalidate();
        }
    }

    public void redoLast() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            notifyCounts();
            invalidate();
        }
    }

    /** Removes every stroke; they can still be redone until the history is cleared. */
    public void clearDraw() {
        for (int i = strokes.size() - 1; i >= 0; i--)
            undone.add(strokes.get(i));
        strokes.clear();
        notifyCounts();
        invalidate();
    }

    public void clearHistory() {
        undone.clear();
        notifyCounts();
    }

    public void clearDrawAndHistory() {
        strokes.clear();
        clearHistory();
        invalidate();
    }

    private void notifyCounts() {
        if (redoUndoCountListener != null) {
            redoUndoCountListener.onUndoCountChanged(strokes.size());
            redoUndoCountListener.onRedoCountChanged(undone.size());
        }
    }

    /** Draws the background and the strokes into a new bitmap of the view's size. */
    public void getDrawScreenshot(DrawCreatorListener listener) {
        if (getWidth() <= 0 || getHeight() <= 0) {
            listener.onDrawCreationError();
            return;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            draw(new Canvas(bitmap));
            listener.onDrawCreated(bitmap);
        } catch (RuntimeException | OutOfMemoryError e) {
            listener.onDrawCreationError();
        }
    }
}
