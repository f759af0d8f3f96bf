/*
 * Reacts to strokes on the signature draw view. When a stroke starts, it hides the brush seek bar,
 * color picker and image view. After each new path is drawn, it requests a screenshot handled by a
 * SignatureDrawListener for the same activity.
 */
package app.listeners2;

import android.view.View;

import br.com.bradafen.framework.view.drawview.PathDrawnListener;

public final class PathDrawListener implements PathDrawnListener {
    public final SignatureActivity owner;

    public PathDrawListener(SignatureActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onNewPathDrawn() {
        SignatureActivity owner = this.owner;

        owner.drawView.getDrawScreenshot(new SignatureDrawListener(owner));
    }

    @Override
    public final void onPathStart() {
        SignatureActivity owner;
        owner = this.owner;
        owner.brushSeekBar.setVisibility(View.GONE);
        owner.colorPicker.setVisibility(View.GONE);
        owner.imageView.setVisibility(View.GONE);
    }
}
