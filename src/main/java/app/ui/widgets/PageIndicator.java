/*
 * Draws a horizontal progress line behind a row of PageIndicatorItem views. addIndicatorLine lays
 * a base line from the center of the first item to the center of the last. moveIndicator removes
 * existing lines, redraws the base, then adds a second line in the selected paint ending at the
 * chosen item's center. selectItem marks an item active and scrolls to it. Positions are valid
 * only after layout, which is why IndicatorLayoutListener triggers the first drawing.
 */
package app.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.bradafen.model.CompanyInfo;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.app_indicator)
public class PageIndicator extends RelativeLayout {
    @ViewById
    public FrameLayout lineContainer;
    @ViewById
    public LinearLayout itemContainer;
    @ViewById
    public View cursorView;
    /**
     * Static, so it holds the line most recently created by any PageIndicator instance.
     */
    public static IndicatorLine currentLine;
    /**
     * linePaint, selectedLinePaint and scrollView must be assigned by the caller before the
     * drawing and scrolling methods run.
     */
    public Paint linePaint;
    public Paint selectedLinePaint;
    public HorizontalScrollView scrollView;
    public CompanyInfo company;
    public Context context;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * A bare view that draws one horizontal segment at lineY from startX to endX in its own paint.
     */
    public final class IndicatorLine extends View {
        public int lineY;
        public float startX;
        public float endX;
        public Paint paint;

        public IndicatorLine(Context context, int y, float startX, float endX, Paint paint) {
            super(context);
            this.lineY = y;
            this.startX = startX;
            this.endX = endX;
            this.paint = paint;
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawLine(this.startX, (float) this.lineY, this.endX, (float) this.lineY, this.paint);
        }
    }

    /**
     * Example: three items 100 px wide at left 0, 100 and 200 give startX 50 (half the first
     * width) and endX 300 - 50 = 250, at half the item row's height. An empty item row throws on
     * getChildAt(0) and the exception is printed.
     */
    public final void addIndicatorLine() {
        try {
            int startRange;
            int endRange;

            startRange = (this.itemContainer.getChildAt(0).getWidth() / 2);

            endRange = this.itemContainer.getChildAt(this.itemContainer.getChildCount() - 1).getRight() - (this.itemContainer.getChildAt(this.itemContainer.getChildCount() - 1).getWidth() / 2);

            int leftMargin = 0;

            for (int a = 0; a < this.itemContainer.getChildCount(); a++) {
                if (this.itemContainer.getChildAt(a) instanceof PageIndicatorItem) {
                    leftMargin += (this.itemContainer.getChildAt(a).getMeasuredWidth() / 2);
                }
            }

            int lineY = this.itemContainer.getHeight() / 2;
            currentLine = new IndicatorLine(context, lineY, startRange, endRange, linePaint);
            currentLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // Inserting at childCount - 1 keeps the container's last child above the line; with an
            // empty container the index is -1, which appends.
            lineContainer.addView(currentLine, lineContainer.getChildCount() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks only the given item active; other items are not reset here. Scrolls so the item's left
     * edge sits at the scroll start.
     */
    public final void selectItem(int index) {
        ((PageIndicatorItem) this.itemContainer.getChildAt(index)).setActive();
        this.scrollView.smoothScrollTo(this.itemContainer.getChildAt(index).getLeft(), 0);
    }

    public final void moveIndicator(int index) {
        try {
            int a = lineContainer.getChildCount() - 1;

            // Walks down from the last index to 0. Going downward keeps the unvisited indices
            // valid after each removal.
            while (a >= 0) {
                if (lineContainer.getChildAt(a) instanceof IndicatorLine) {
                    lineContainer.removeViewAt(a);
                }
                a--;
            }

            // The base line is redrawn first, and the selected line is inserted after it so the
            // selected segment paints over the base.
            addIndicatorLine();

            int startRange;
            int endRange;

            startRange = (itemContainer.getChildAt(0).getWidth() / 2);

            // Selected end is the center of item index; with the example items, index 1 gives 200
            // - 50 = 150, so the segment from 50 to 150 is highlighted.
            endRange = itemContainer.getChildAt(index).getRight() - (itemContainer.getChildAt(index).getWidth() / 2);

            int leftMargin = 0;

            for (int b = 0; b <= index; b++) {
                if (itemContainer.getChildAt(b) instanceof PageIndicatorItem) {
                    leftMargin += (itemContainer.getChildAt(b).getMeasuredWidth() / 2);
                }
            }

            int lineY = itemContainer.getHeight() / 2;
            currentLine = new IndicatorLine(context, lineY, startRange, endRange, selectedLinePaint);
            lineContainer.addView(currentLine, lineContainer.getChildCount() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
