/*
 * Receives a bitmap from the draw view and keeps it in the static DrawingActivity.lastBitmap,
 * replacing any earlier one; creation errors are ignored.
 */
package app.listeners2;

import android.graphics.Bitmap;

import br.com.bradafen.framework.view.drawview.FreeDrawView;

public final class ScreenshotDrawListener implements FreeDrawView.DrawCreatorListener {

    public ScreenshotDrawListener() {
    }

    @Override
    public void onDrawCreated(Bitmap draw) {
        DrawingActivity.lastBitmap = draw;
    }

    @Override
    public void onDrawCreationError() {
    }
}
