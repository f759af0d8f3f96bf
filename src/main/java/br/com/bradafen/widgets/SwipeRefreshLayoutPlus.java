/*
 * Defers setRefreshing calls made before the first measure. Until then the requested state is
 * stored in pendingRefreshing, and the first onMeasure replays the last stored value.
 */
package br.com.bradafen.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeRefreshLayoutPlus extends SwipeRefreshLayout {
	public boolean measured = false;
	public boolean pendingRefreshing = false;

	public SwipeRefreshLayoutPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Apply the refreshing state requested before the first measure
		if (!measured) {
			// Set before the replay so setRefreshing passes the value to super instead of storing
			// it again.
			measured = true;
			setRefreshing(pendingRefreshing);
		}
	}

	@Override
	public void setRefreshing(boolean refreshing) {
		if (measured)
			super.setRefreshing(refreshing);
		else
			pendingRefreshing = refreshing;
	}
}
