/*
 * One-shot layout callback for a PageIndicator: after the first layout pass, when item widths are
 * known, it unregisters itself, draws the base line and selects item 0.
 */
package app.ui.widgets;

import android.view.ViewTreeObserver;

public final class IndicatorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PageIndicator indicator;

    public IndicatorLayoutListener(PageIndicator pageIndicator) {
        this.indicator = pageIndicator;
    }

    @Override
    public final void onGlobalLayout() {
        this.indicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.indicator.addIndicatorLine();
        this.indicator.selectItem(0);
    }
}
