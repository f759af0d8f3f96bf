/*
 * Reacts to stroke events from the draw view: starting a stroke hides the brush bar, colour picker
 * and drawingView, and finishing one requests a screenshot that ScreenshotDrawListener stores.
 */
package app.listeners2;

import android.view.View;

import br.com.bradafen.framework.view.drawview.PathDrawnListener;

public final class DrawPathListener implements PathDrawnListener {
    public final DrawingActivity activity;

    public DrawPathListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNewPathDrawn() {
        activity.drawView.getDrawScreenshot(new ScreenshotDrawListener());
    }

    @Override
    public void onPathStart() {
        activity.brushSizeBar.setVisibility(View.GONE);
        activity.colorPicker.setVisibility(View.GONE);
        activity.drawingView.setVisibility(View.GONE);
    }
}
