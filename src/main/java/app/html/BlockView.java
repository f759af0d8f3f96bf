/*
 * Draws a styled box and places its children at coordinates worked out earlier, rather than
 * measuring them itself. Subclasses supply sizes through computeSize, and the results are cached
 * until requestLayout clears layoutValid. onMeasure and onLayout only reapply the sizes and
 * positions already stored on each child through MeasuredElement. onDraw reads margin and border
 * widths from the node, fills the inner box, draws four slanted borders and, for list items,
 * prints a marker left of the origin. Focus gains and clicks are passed on to the node.
 */
package app.html;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import css.StyleData;

/**
 * Base view for a styled box. It draws its background, borders and list
 * marker, and places its children at their measured positions.
 */
public abstract class BlockView extends ViewGroup implements MeasuredElement {
	public static final class Flags {
		public boolean primary;
		public boolean secondary;
	}
	public int computedWidth;
	public int computedHeight;

	/**
	 * Source of every style value this view reads; onDraw returns at once while it is null.
	 */
	public OutlineNode node;

	public int baseOffset;
	public int offsetX;

	public boolean layoutValid;

	public int originX;
	public int originY;
	/**
	 * Subtracted from the right edge of the fill and border area in onDraw.
	 */
	public int rightInset;

	public int width;
	public int height;

    public int measuredX;
    public int measuredY;

	public Paint paint; // used in onDraw

	/** Style property 41 set here, or inherited from a fixed parent. */
	public final boolean isFixed() {
		// Recurses up through BlockView parents while the property is inherited, and stops at the
		// first parent that is not a BlockView.
		if (node.style.hasValue(41))
			return true;
		if (node.style.inherits(41)) {
            ViewParent parent = getParent();
			if (parent instanceof BlockView)
				return ((BlockView)parent).isFixed();
		}
		return false;
	}

	public int getFixedInnerHeight() {
		if (node.style.hasValue(41))
			return node.getValue(41);
        // Asks the parent for its own fixed inner height and resolves property 41 against it, so
        // the lookup climbs the tree until some ancestor has the value set.
        BlockView parent = (BlockView) getParent();
		return node.resolveValue(41,
				parent.getFixedInnerHeight());
	}

	@Override
	public final void onDraw(Canvas canvas) {
		if (node == null)
			return;
		
		int ox = originX, oy = originY;
		StyleData style = node.style;
        int marginTop = node.resolveValue(43, baseOffset);
        int marginBottom = node.resolveValue(45, baseOffset);
        int borderTop = node.resolveValue(29, baseOffset);
        int borderRight = node.resolveValue(30, baseOffset);
        int borderBottom = node.resolveValue(31, baseOffset);
        int borderLeft = node.resolveValue(32, baseOffset);

        // fill box
		int widthX = ox + offsetX + borderLeft - 1;
		int widthY = ox + width - rightInset - borderRight;
		int heightX = marginTop + oy + borderTop - 1;
		int heightY = oy + height - marginBottom - borderBottom;
		Paint bgPaint = node.backgroundPaint;
		// The background paint is built once and stored on the node, so later draws reuse it.
		if (bgPaint == null) {
			int backgroundColor = node.style.getColor(0);
			// only paint a background that is not fully transparent
			if ((backgroundColor & 0xff000000) != 0) {
				bgPaint = new Paint();
				bgPaint.setStyle(Paint.Style.FILL);
				bgPaint.setColor(backgroundColor);
				node.backgroundPaint = bgPaint;
			}
		}
		if (bgPaint != null)
			canvas.drawRect(widthX + 1, heightX + 1, widthY - 1, heightY - 1,
					bgPaint);

		// each border is drawn line by line, slanting its ends (8.8 fixed point)
		// towards the adjacent borders
		int position;
		if (borderTop > 0) {
			paint.setColor(style.getColor(25));
			// Slope of each end in 8.8 fixed point; with borderLeft 4 and borderTop 2, left is
			// 512, so the row at y = 1 reaches 1*512>>8 = 2 pixels further left.
			int left = (borderLeft << 8) / borderTop;
			int right = (borderRight << 8) / borderTop;
			for (int y = 0; y < borderTop; y++) {
				position = heightX - y;
				canvas.drawLine(widthX - ((y * left >> 8)), position,
						widthY + ((y * right >> 8)), position, paint);
			}
		}

		// The same slanting as the top border, turned sideways: each column x extends upward by
		// the top slope and downward by the bottom slope.
		if (borderRight > 0) {
			paint.setColor(style.getColor(26));
			int top = (borderTop << 8) / borderRight;
			int bottom = (borderBottom << 8) / borderRight;
			for (int x = 0; x < borderRight; x++) {
				position = widthY + x;
				canvas.drawLine(position, heightX - ((x * top >> 8)),
						position, heightY + ((x * bottom >> 8)), paint);
			}
		}

		if (borderBottom > 0) {
			paint.setColor(style.getColor(27));
			int left = (borderLeft << 8) / borderBottom;
			int right = (borderRight << 8) / borderBottom;
			for (int y = 0; y < borderBottom; y++) {
				position = heightY + y;
				canvas.drawLine(widthX - ((y * left >> 8)),
						position, widthY + ((y * right >> 8)), position, paint);
			}
		}

		if (borderLeft > 0) {
			paint.setColor(style.getColor(28));
			int top = (borderTop << 8) / borderLeft;
			int bottom = (borderBottom << 8) / borderLeft;
			for (int x = 0; x < borderLeft; x++) {
				position = widthX - x;
				canvas.drawLine(position, heightX - ((x * top >> 8)),
						position, heightY + ((x * bottom >> 8)), paint);
			}
		}
		// list item: draw the marker left of the box
		if (style.getInt(5) == 1205) {
			Paint tp = node.getTextPaint(getContext());
			// Aligns the marker's top with the box's inner top, offset by resolved property 48.
			int markTop = heightX + node.resolveValue(48, baseOffset) + 1;
			String mark;
			mark = switch (style.getInt(14)) {
				case 1303: yield "\u2022 ";
				case 1302: yield "\u25e6 ";
				case 1301: yield "\u25a0 ";
				case 1304:
                    // The number is only computed when the parent is a BlockView whose node lists
                    // the children.
                    if (!(getParent() instanceof BlockView)) yield "# ";
                    // number = position among the parent's node children
                    BlockView parentView = (BlockView) getParent();
                    OutlineNode parentNode = parentView.node;
                    OutlineNode node = this.node;
                    int i = -1;
                    if (parentNode.children != null) {
                        int count = 0;
                        // Counts only OutlineNode siblings that come before this one, so with
                        // children [text, a, this] count is 1 and the mark is "2. "; if this node
                        // is not found, i stays -1 and the mark is "0. ".
                        for (Object child : parentNode.children) {
                            if (child == node) {
                                i = count;
                                break;
                            }
                            if (child instanceof OutlineNode) {
                                ++count;
                            }
                        }
                    }
                    yield i + 1 + ". ";
				default: yield "* ";
			};
			// Right-aligns the marker so that it ends at ox, and subtracts ascent so that markTop
			// is the top of the text rather than its baseline.
			canvas.drawText(mark, ox - tp.measureText(mark), markTop - tp.ascent(), tp);
		}
	}

	@Override
    public final void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (isFocusable() && gainFocus) {
			// Records this node as the focused one on its owner, then redraws.
			node.owner.focusedNode = node;
			invalidate();
		}
	}

	public BlockView(Context context, OutlineNode neu, boolean focusable) {
		super(context);
		// ViewGroup skips onDraw by default; without this, no background, border or marker would
		// appear.
		setWillNotDraw(false);
		paint = new Paint();
		node = neu;
		this.setFocusable(focusable);
		this.setClickable(focusable);
	}

	@Override
    public final void setMeasuredPosition(int x, int y) {
		measuredX = x;
		measuredY = y;
	}

	/** Computes computedWidth and computedHeight for the given width. */
	public abstract void computeSize(int elementWidth);

	/**
	 * Reuses the cached size until requestLayout clears layoutValid.
	 */
	public final int getComputedHeight(int elementWidth) {
		if (!layoutValid)
			computeSize(elementWidth);
		return computedHeight;
	}

	public final int getComputedWidth(int elementWidth) {
		if (!layoutValid) {
			computeSize(elementWidth);
		}
		return computedWidth;
	}

	public abstract void layoutContent(int width, int height, LayoutPass pass,
			boolean horizontalChange);

	/**
	 * The empty body leaves calls to forceLayout with no effect on this view.
	 */
	@Override
    public final void forceLayout() {
		// intentionally ignored
	}

	/**
	 * Requests a new layout for this view and all nested BlockViews.
	 */
    public final void relayoutTree() {
		requestLayout();
		int NC = getChildCount();
		for(int c=0;c<NC;c++) {
			View child=getChildAt(c);
			if (child instanceof BlockView)
				((BlockView)child).relayoutTree();
			else requestLayout();
		}
	}

	@Override
	public int getMeasuredX() {
		return measuredX;
	}

	@Override
	public int getMeasuredY() {
		return measuredY;
	}

	@Override
    public final void onLayout(boolean c, int l, int t, int r, int b) {
		int NC = getChildCount();
		for (int c2 = 0; c2 < NC; c2++) {
			View child = getChildAt(c2);
			int left;
			int top;
			if (child instanceof MeasuredElement){
				left = ((MeasuredElement) child).getMeasuredX();
				top = ((MeasuredElement) child).getMeasuredY();
			} else {
				// Children that are not MeasuredElements go to the content corner: offset plus
				// left border and property 51 across, top margin plus top border and property 51
				// down.
				left = offsetX + node.getValue(32) + node.getValue(51);
				top = node.getValue(43) + node.getValue(29) + node.getValue(51);
			}
			child.layout(left,
					top,
					left + child.getMeasuredWidth(),
					top + child.getMeasuredHeight());
		}
	}

	@Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Keeps the size already set on this view and ignores the parent's specs.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
		int NC = getChildCount();
		for(int c=0; c<NC; c++) {
			View child=getChildAt(c);
			// Each child is remeasured to exactly its current measured size, so a size set
			// earlier, for example through setMeasuredHeight, survives the measure pass.
			child.measure(child.getMeasuredWidth() | MeasureSpec.EXACTLY,
					child.getMeasuredHeight() | MeasureSpec.EXACTLY);
		}
	}

	@Override
    public final boolean performClick() {
        super.performClick();
		// The click result comes from the node, not from super.performClick.
		return node.click();
	}

    @Override
	public final void requestLayout() {
		// Marks the cached computed size as stale before the platform schedules a layout.
		layoutValid = false;
        super.requestLayout();
	}

    public void setMeasuredHeight(int height) {
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    public void setMeasuredX(int x) {
    	this.measuredX = x;
    }

	@Override
	public void setMeasuredY(int y) {
		this.measuredY = y;
	}
}
